// Stand-in for the Bukkit API: whoever sends commands and receives messages. The console has every
// permission; anyone else has only the nodes given to it. Each message is printed with who received
// it, and kept in the order it came.
package org.bukkit.command;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandSender {
	private final String name;
	private final boolean console;
	private final Set<String> permissions = new HashSet<String>();
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public CommandSender(String name, boolean console) {
		this.name = name;
		this.console = console;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String node) {
		return console || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public void sendMessage(String message) {
		// Bukkit senders keep no received list; tests read it.
		received.add(message);
		System.out.println((console ? "" : "[to " + name + "] ") + message);
	}
}
