package me.CylaLin.admin.system;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds one ItemStack step by step: name, lore, skull owner and enchantments go into its meta,
 * which is put on the item by build().
 */
public class ItemCreator {

    private final ItemStack item;
    /**
     * The meta is edited apart from the item, so nothing set here shows on the stack before
     * build().
     */
    private final ItemMeta meta;

    public ItemCreator(Material material) {
        this(material, 1, 0);
    }

    /**
     * @param data the data value: colour of panes, wool and dye, or the skull type (3 = player head)
     */
    public ItemCreator(Material material, int amount, int data) {
        // The data value is cast to short, so values outside the short range wrap.
        item = new ItemStack(material, amount, (short) data);
        meta = item.getItemMeta();
    }

    public ItemCreator setDisplayName(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemCreator setLore(String... lore) {
        meta.setLore(Arrays.asList(lore));
        return this;
    }

    /**
     * Only skull items carry SkullMeta; on any other material this cast throws ClassCastException.
     */
    public ItemCreator setSkullOwner(String owner) {
        ((SkullMeta) meta).setOwner(owner);
        return this;
    }

    public ItemCreator addUnsafeEnchantment(Enchantment enchantment, int level) {
        // true lifts the level limit, so levels such as 1337 are kept.
        meta.addEnchant(enchantment, level, true);
        return this;
    }

    /**
     * Each call puts the meta back on the same stack and returns that stack, not a new one.
     */
    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }

}
