// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

/** A command that plugin.yml declares; the server runs it through its executor. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		try {
			if (!executor.onCommand(sender, this, label, args)) {
				// Ignores any usage text from plugin.yml.
				sender.sendMessage("/" + label);
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}
}
