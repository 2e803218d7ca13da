/*
 * Run outside a server, the jar only shows an error dialog pointing to the plugins folder.
 */
package net.garvero.mascore;

import javax.swing.JOptionPane;

public class Main {

	public static void main(String[] args) {
		JOptionPane.showMessageDialog(null, "you have to enter this jar in the plugins folder of your server", null,
				JOptionPane.ERROR_MESSAGE);
	}

}
