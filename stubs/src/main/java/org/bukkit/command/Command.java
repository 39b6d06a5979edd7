// Stand-in for the Bukkit API: a command, with the usage sent when it fails.
package org.bukkit.command;

public class Command {
	private String usage;

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}
}
