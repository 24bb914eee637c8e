// Stand-in for Bukkit's Sign: four lines. The server keeps sign text as chat components, so colour codes that no
// text follows are lost when the lines are written back.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public boolean update() {
        for (int i = 0; i < lines.length; i++) {
            block.lines[i] = lines[i].replaceAll("(§.)+$", "");
        }
        return true;
    }
}
