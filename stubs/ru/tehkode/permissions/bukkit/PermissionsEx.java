// Stand-in for PermissionsEx's command: "pex user NAME add|remove PERMISSION" grants or revokes a permission.
package ru.tehkode.permissions.bukkit;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PermissionsEx implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Requires exactly four arguments, so the optional world that PermissionsEx accepts after
        // the permission is refused.
        if (!sender.isOp() || args.length != 4 || !args[0].equalsIgnoreCase("user")) {
            return false;
        }
        Set<String> granted = Bukkit.getServer().grants(args[1]);
        boolean add = args[2].equalsIgnoreCase("add");
        if (!add && !args[2].equalsIgnoreCase("remove")) {
            return false;
        }
        if (add) {
            granted.add(args[3]);
        } else {
            granted.remove(args[3]);
        }
        sender.sendMessage("Permission \"" + args[3] + "\" " + (add ? "added to" : "removed from") + " user " + args[1]);
        return true;
    }
}
