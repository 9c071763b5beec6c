/*
 * Lets admins change the plugin's settings in two ways: typed subcommands and a paged
 * chest-inventory GUI. Both write into the plugin config and save it at once. onCommand checks the
 * admin permission and dispatches on the first argument. It validates the remaining arguments,
 * then writes a config path or, for per-player cooldowns, stores an expiry time in the player data
 * store. openGui builds each page and tags its inventory with a ConfigGuiHolder carrying that
 * page, which onGuiClick uses to recognize clicks, cancel them and route the slot to navigation or
 * a per-page handler. Each GUI change saves and then reopens the page, so items are rebuilt from
 * the new values.
 */
package fr.garsatec.survivalPlus.command;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Serves three roles: command executor, tab completer, and event listener, so clicks in the
 * inventories it opens come back to onGuiClick.
 */
public class SpConfigCommand implements CommandExecutor, TabCompleter, Listener {
    /**
     * Five rows of nine slots. decorate and the slot constants below rely on a row width of nine,
     * so a raw slot maps to row slot / 9 and column slot % 9, e.g. slot 29 is row 3, column 2.
     */
    private static final int GUI_SIZE = 45;
    /**
     * Navigation buttons sit on the bottom row (slots 36 to 44): home and previous at the left
     * end, next and close at the right end. setCommonNav places them over the border panes that
     * decorate put there.
     */
    private static final int SLOT_HOME = 36;
    private static final int SLOT_PREV = 37;
    private static final int SLOT_NEXT = 43;
    private static final int SLOT_CLOSE = 44;

    /**
     * Page-card slots on the home page, columns 1 to 6 of the third row. renderHome and
     * handleHomeClick both use these constants, so a card and the page its click opens stay
     * paired.
     */
    private static final int SLOT_HOME_HOTMINAGE = 19;
    private static final int SLOT_HOME_BIGHOLE = 20;
    private static final int SLOT_HOME_BACKPACK = 21;
    private static final int SLOT_HOME_TRASH = 22;
    private static final int SLOT_HOME_DEATHCHEST = 23;
    private static final int SLOT_HOME_SYSTEM = 24;

    /**
     * Content slots shared by all feature pages, each page giving them its own meaning. For
     * example, primary is the cooldown on HOTMINAGE but the hologram switch on DEATHCHEST. Slots
     * 11, 13 and 15 are on the second row, and 29 and 31 on the fourth.
     */
    private static final int SLOT_FEATURE_TOGGLE = 11;
    private static final int SLOT_FEATURE_PRIMARY = 13;
    private static final int SLOT_FEATURE_SECONDARY = 15;
    private static final int SLOT_FEATURE_TERTIARY = 29;
    private static final int SLOT_FEATURE_QUATERNARY = 31;

    /**
     * Inclusive bounds for the big-hole radius. The radius subcommand rejects values outside them,
     * while the GUI's updateRadius clamps to them.
     */
    private static final int MIN_RADIUS = 1;
    private static final int MAX_RADIUS = 32;

    /**
     * plugin supplies the config and its typed getters, messageService sends localized keyed
     * messages, and dataStore holds per-player cooldown expiries.
     */
    private final Main plugin;
    private final MessageService messageService;
    private final PlayerDataStore dataStore;

    public SpConfigCommand(Main plugin, MessageService messageService, PlayerDataStore dataStore) {
        this.plugin = plugin;
        this.messageService = messageService;
        this.dataStore = dataStore;
    }

    /**
     * Every branch returns true, so Bukkit never prints the command's usage line; malformed input
     * shows the localized help from sendHelp instead. The permission check runs first, so a sender
     * without it gets only the no-permission message, even for help.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("survivalplus.spconfig.admin")) {
            messageService.send(sender, "general.no-permission");
            return true;
        }
        // No arguments and "help" both show help. The subcommand is lower-cased after this, so
        // "ENABLE" and "enable" reach the same branch.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender);
            return true;
        }
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "enable", "disable" -> {
                if (args.length < 2) {
                    sendHelp(sender);
                    return true;
                }
                // fromKey accepts any feature key here, while the cooldown branches narrow the
                // choice further with parseCooldownFeature.
                FeatureType feature = FeatureType.fromKey(args[1]);
                if (feature == null) {
                    messageService.send(sender, "spconfig.invalid-feature");
                    return true;
                }
                // sub matched exactly "enable" or "disable" to get here, so the flag is true only
                // for "enable".
                boolean enabled = sub.equals("enable");
                setFeatureEnabled(feature, enabled);
                messageService.send(sender, "spconfig.feature-updated",
                        messageService.placeholders(
                                "feature", feature.getKey(),
                                "state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")
                        ));
                return true;
            }
            case "cooldown" -> {
                if (args.length < 3) {
                    sendHelp(sender);
                    return true;
                }
                // Both arguments are parsed before either is checked, so when both are wrong the
                // invalid-feature message wins. Only hotminage and bighole pass
                // parseCooldownFeature.
                FeatureType feature = parseCooldownFeature(args[1]);
                Long seconds = parseLong(args[2]);
                if (feature == null) {
                    messageService.send(sender, "spconfig.invalid-feature");
                    return true;
                }
                // Zero is accepted, while the GUI's updateCooldown never goes below 60 seconds. A
                // non-numeric value, or one outside the long range, makes parseLong return null
                // and lands here.
                if (seconds == null || seconds < 0) {
                    messageService.send(sender, "spconfig.invalid-number");
                    return true;
                }
                // The path is built from the feature key, e.g. key bighole gives
                // features.bighole.cooldown-seconds. updateCooldown writes the same path.
                plugin.getConfig().set("features." + feature.getKey() + ".cooldown-seconds", seconds);
                plugin.saveConfig();
                messageService.send(sender, "spconfig.cooldown-updated",
                        messageService.placeholders("feature", feature.getKey(), "time", messageService.formatDuration(seconds)));
                return true;
            }
            case "radius" -> {
                if (args.length < 2) {
                    sendHelp(sender);
                    return true;
                }
                Integer radius = parseInt(args[1]);
                if (radius == null) {
                    messageService.send(sender, "spconfig.invalid-number");
                    return true;
                }
                // Values such as 0 or 40 are rejected, and the message names the bounds. They are
                // not clamped as in the GUI.
                if (radius < MIN_RADIUS || radius > MAX_RADIUS) {
                    messageService.send(sender, "spconfig.radius-out-of-range",
                            messageService.placeholders("min", String.valueOf(MIN_RADIUS), "max", String.valueOf(MAX_RADIUS)));
                    return true;
                }
                plugin.getConfig().set("features.bighole.radius", radius);
                plugin.saveConfig();
                messageService.send(sender, "spconfig.radius-updated",
                        messageService.placeholders("radius", String.valueOf(radius)));
                return true;
            }
            case "cooldownplayer" -> {
                if (args.length < 4) {
                    sendHelp(sender);
                    return true;
                }
                // getPlayerExact matches only an online player with exactly this name, so an
                // offline player name gives player-not-found.
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    messageService.send(sender, "spconfig.player-not-found");
                    return true;
                }
                FeatureType feature = parseCooldownFeature(args[2]);
                Long seconds = parseLong(args[3]);
                if (feature == null) {
                    messageService.send(sender, "spconfig.invalid-feature");
                    return true;
                }
                if (seconds == null || seconds < 0) {
                    messageService.send(sender, "spconfig.invalid-number");
                    return true;
                }
                // Stores an absolute expiry in epoch milliseconds rather than a duration: 90
                // seconds requested at time T stores T + 90000. Zero seconds sets the expiry to
                // the current time.
                long until = System.currentTimeMillis() + seconds * 1000L;
                dataStore.setCooldownUntil(target.getUniqueId(), feature, until);
                // Saved right away rather than waiting for a later save of the store.
                dataStore.save();
                messageService.send(sender, "spconfig.cooldown-player-updated",
                        messageService.placeholders(
                                "player", target.getName(),
                                "feature", feature.getKey(),
                                "time", messageService.formatDuration(seconds)
                        ));
                return true;
            }
            case "lang" -> {
                // Only fr and en are accepted, in any case, and the stored value is lower-cased.
                if (args.length < 2 || (!args[1].equalsIgnoreCase("fr") && !args[1].equalsIgnoreCase("en"))) {
                    sendHelp(sender);
                    return true;
                }
                String lang = args[1].toLowerCase();
                plugin.getConfig().set("lang", lang);
                plugin.saveConfig();
                // Reloading after the save makes the confirmation below come out in the new
                // language.
                messageService.reload();
                messageService.send(sender, "spconfig.lang-updated", messageService.placeholders("lang", lang));
                return true;
            }
            case "display" -> {
                if (args.length < 2) {
                    sendHelp(sender);
                    return true;
                }
                // Three forms are accepted: "on" or "off", a bare mode such as "display
                // scoreboard", or "display mode scoreboard".
                String value = args[1].toLowerCase();
                if (value.equals("on") || value.equals("off")) {
                    boolean enabled = value.equals("on");
                    plugin.getConfig().set("display.enabled", enabled);
                    plugin.saveConfig();
                    messageService.send(sender, "spconfig.display-updated",
                            messageService.placeholders("state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
                    return true;
                }
                // With "mode" and a third word, that word becomes the value. "mode" alone stays
                // "mode", fails the check below and shows help.
                if (value.equals("mode") && args.length >= 3) {
                    value = args[2].toLowerCase();
                }
                if (!value.equals("actionbar") && !value.equals("scoreboard")) {
                    sendHelp(sender);
                    return true;
                }
                // Choosing a mode also switches the display on, so setting a mode never leaves it
                // hidden.
                plugin.getConfig().set("display.enabled", true);
                plugin.getConfig().set("display.mode", value);
                plugin.saveConfig();
                messageService.send(sender, "spconfig.display-mode-updated", messageService.placeholders("mode", value));
                return true;
            }
            case "backpack" -> {
                if (args.length < 2) {
                    sendHelp(sender);
                    return true;
                }
                // Accepts "on", "off" or "rows <n>". "rows" without a number, or any other word,
                // falls through to help at the end of the branch.
                String value = args[1].toLowerCase();
                if (value.equals("on") || value.equals("off")) {
                    boolean enabled = value.equals("on");
                    setFeatureEnabled(FeatureType.BACKPACK, enabled);
                    messageService.send(sender, "spconfig.feature-updated",
                            messageService.placeholders("feature", FeatureType.BACKPACK.getKey(),
                                    "state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
                    return true;
                }
                if (value.equals("rows") && args.length >= 3) {
                    Integer rows = parseInt(args[2]);
                    if (rows == null) {
                        messageService.send(sender, "spconfig.invalid-number");
                        return true;
                    }
                    // Same 1 to 6 bounds that updateBackpackRows clamps to, but here out-of-range
                    // input is rejected rather than clamped.
                    if (rows < 1 || rows > 6) {
                        messageService.send(sender, "spconfig.rows-out-of-range",
                                messageService.placeholders("min", "1", "max", "6"));
                        return true;
                    }
                    plugin.getConfig().set("features.backpack.rows", rows);
                    plugin.saveConfig();
                    messageService.send(sender, "spconfig.backpack-rows-updated",
                            messageService.placeholders("rows", String.valueOf(rows)));
                    return true;
                }
                sendHelp(sender);
                return true;
            }
            case "deathchest" -> {
                if (args.length < 2) {
                    sendHelp(sender);
                    return true;
                }
                String option = args[1].toLowerCase();
                if (option.equals("on") || option.equals("off")) {
                    boolean enabled = option.equals("on");
                    setFeatureEnabled(FeatureType.DEATHCHEST, enabled);
                    messageService.send(sender, "spconfig.feature-updated",
                            messageService.placeholders("feature", FeatureType.DEATHCHEST.getKey(),
                                    "state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
                    return true;
                }
                // The visual switches need a third word of on or off in any case. A missing or
                // different word shows help.
                if ((option.equals("hologram") || option.equals("particles")) && args.length >= 3) {
                    if (!args[2].equalsIgnoreCase("on") && !args[2].equalsIgnoreCase("off")) {
                        sendHelp(sender);
                        return true;
                    }
                    boolean enabled = args[2].equalsIgnoreCase("on");
                    // Only hologram and particles reach this point, so the else branch always
                    // handles particles.
                    if (option.equals("hologram")) {
                        plugin.getConfig().set("features.deathchest.hologram.enabled", enabled);
                        plugin.saveConfig();
                        messageService.send(sender, "spconfig.deathchest-hologram-updated",
                                messageService.placeholders("state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
                    } else {
                        plugin.getConfig().set("features.deathchest.particles.enabled", enabled);
                        plugin.saveConfig();
                        messageService.send(sender, "spconfig.deathchest-particles-updated",
                                messageService.placeholders("state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
                    }
                    return true;
                }
                sendHelp(sender);
                return true;
            }
            case "trash" -> {
                // Trash takes only on or off, checked in one condition before anything is written.
                if (args.length < 2 || (!args[1].equalsIgnoreCase("on") && !args[1].equalsIgnoreCase("off"))) {
                    sendHelp(sender);
                    return true;
                }
                boolean enabled = args[1].equalsIgnoreCase("on");
                setFeatureEnabled(FeatureType.TRASH, enabled);
                messageService.send(sender, "spconfig.feature-updated",
                        messageService.placeholders("feature", FeatureType.TRASH.getKey(),
                                "state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
                return true;
            }
            case "gui" -> {
                // Opening an inventory needs a Player, so console and other senders get the
                // players-only message.
                if (sender instanceof Player player) {
                    ConfigPage page = ConfigPage.HOME;
                    if (args.length >= 2) {
                        // An unknown page id or name makes parsePage return null, and the line
                        // below falls back to HOME instead of failing.
                        page = parsePage(args[1]);
                    }
                    openGui(player, page == null ? ConfigPage.HOME : page);
                    return true;
                }
                messageService.send(sender, "general.players-only");
                return true;
            }
            default -> {
                sendHelp(sender);
                return true;
            }
        }
    }

    /**
     * Sends the help lines in a fixed order grouped into three sections. The blank separators are
     * sent raw because they carry no localized text.
     */
    private void sendHelp(CommandSender sender) {
        messageService.send(sender, "spconfig.help-header");
        messageService.send(sender, "spconfig.help-section-features");
        messageService.send(sender, "spconfig.help-enable");
        messageService.send(sender, "spconfig.help-disable");
        messageService.send(sender, "spconfig.help-cooldown");
        messageService.send(sender, "spconfig.help-cooldown-player");
        messageService.send(sender, "spconfig.help-radius");
        sender.sendMessage(" ");
        messageService.send(sender, "spconfig.help-section-extra");
        messageService.send(sender, "spconfig.help-backpack");
        messageService.send(sender, "spconfig.help-trash");
        messageService.send(sender, "spconfig.help-deathchest");
        messageService.send(sender, "spconfig.help-deathchest-visuals");
        sender.sendMessage(" ");
        messageService.send(sender, "spconfig.help-section-system");
        messageService.send(sender, "spconfig.help-lang");
        messageService.send(sender, "spconfig.help-display");
        messageService.send(sender, "spconfig.help-gui");
        messageService.send(sender, "spconfig.help-footer");
    }

    /**
     * Builds a new inventory on every call rather than editing the open one, so reopening after a
     * click rebuilds every item from the current config. Order matters: decorate fills the frame,
     * setCommonNav overwrites bottom-row slots with buttons, then the page renderer fills the
     * inner slots. The title joins the GUI title and the localized page title with a space.
     */
    public void openGui(Player player, ConfigPage page) {
        Inventory inventory = Bukkit.createInventory(
                new ConfigGuiHolder(page),
                GUI_SIZE,
                messageService.get("spconfig.gui-title") + " " + messageService.get(page.titleKey)
        );
        decorate(inventory);
        setCommonNav(inventory, page);
        switch (page) {
            case HOME -> renderHome(inventory);
            case HOTMINAGE -> renderHotMinagePage(inventory);
            case BIGHOLE -> renderBigHolePage(inventory);
            case BACKPACK -> renderBackpackPage(inventory);
            case TRASH -> renderTrashPage(inventory);
            case DEATHCHEST -> renderDeathChestPage(inventory);
            case SYSTEM -> renderSystemPage(inventory);
        }
        player.openInventory(inventory);
    }

    /**
     * Reacts only to inventories whose holder is a ConfigGuiHolder, found through the view's top
     * inventory. Clicks in any other inventory return at once, untouched.
     */
    @EventHandler
    public void onGuiClick(InventoryClickEvent event) {
        Inventory top = event.getView().getTopInventory();
        if (!(top.getHolder() instanceof ConfigGuiHolder holder)) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // Permission is checked again on each click, so a player who loses it while the GUI is
        // open has it closed on the next click.
        if (!player.hasPermission("survivalplus.spconfig.admin")) {
            messageService.send(player, "general.no-permission");
            player.closeInventory();
            return;
        }
        // Raw slots outside the top inventory belong to the player's own inventory, and those
        // clicks are not cancelled, except a shift-click, which would move the stack into the GUI.
        // Raw slot -999 means a click outside the window, which this range check also skips.
        if (event.getRawSlot() < 0 || event.getRawSlot() >= top.getSize()) {
            if (event.getClick().isShiftClick()) {
                event.setCancelled(true);
            }
            return;
        }
        // Every click in the top area is cancelled, whether or not the slot does anything, so
        // nothing can be taken from or placed into the GUI.
        event.setCancelled(true);

        ConfigPage page = holder.page();
        int slot = event.getRawSlot();
        ClickType click = event.getClick();

        // Navigation is tried before page content. A previous or next slot on a page without that
        // neighbour returns false, reaches the page handler and is ignored there.
        if (handleNavClick(player, page, slot)) {
            return;
        }

        switch (page) {
            case HOME -> handleHomeClick(player, slot);
            case HOTMINAGE -> handleHotMinageClick(player, slot, click);
            case BIGHOLE -> handleBigHoleClick(player, slot, click);
            case BACKPACK -> handleBackpackClick(player, slot, click);
            case TRASH -> handleTrashClick(player, slot);
            case DEATHCHEST -> handleDeathChestClick(player, slot);
            case SYSTEM -> handleSystemClick(player, slot);
            default -> {
            }
        }
    }

    /**
     * Returns true only when it performed a navigation action. Previous and next follow page ids:
     * from BIGHOLE (id 3), previous is HOTMINAGE and next is BACKPACK. HOME has no previous and
     * SYSTEM no next.
     */
    private boolean handleNavClick(Player player, ConfigPage page, int slot) {
        if (slot == SLOT_HOME) {
            openGui(player, ConfigPage.HOME);
            return true;
        }
        if (slot == SLOT_CLOSE) {
            player.closeInventory();
            return true;
        }
        if (slot == SLOT_PREV && page.previous() != null) {
            openGui(player, page.previous());
            return true;
        }
        if (slot == SLOT_NEXT && page.next() != null) {
            openGui(player, page.next());
            return true;
        }
        return false;
    }

    /**
     * Maps each card slot to its page. Clicks on border or empty slots match nothing and do
     * nothing.
     */
    private void handleHomeClick(Player player, int slot) {
        if (slot == SLOT_HOME_HOTMINAGE) {
            openGui(player, ConfigPage.HOTMINAGE);
        } else if (slot == SLOT_HOME_BIGHOLE) {
            openGui(player, ConfigPage.BIGHOLE);
        } else if (slot == SLOT_HOME_BACKPACK) {
            openGui(player, ConfigPage.BACKPACK);
        } else if (slot == SLOT_HOME_TRASH) {
            openGui(player, ConfigPage.TRASH);
        } else if (slot == SLOT_HOME_DEATHCHEST) {
            openGui(player, ConfigPage.DEATHCHEST);
        } else if (slot == SLOT_HOME_SYSTEM) {
            openGui(player, ConfigPage.SYSTEM);
        }
    }

    /**
     * Each branch saves the change and then reopens the page so the item shows the new value. The
     * click type matters only for the cooldown step; other slots are ignored.
     */
    private void handleHotMinageClick(Player player, int slot, ClickType click) {
        if (slot == SLOT_FEATURE_TOGGLE) {
            toggleFeature(player, FeatureType.HOTMINAGE);
            openGui(player, ConfigPage.HOTMINAGE);
        } else if (slot == SLOT_FEATURE_PRIMARY) {
            updateCooldown(player, FeatureType.HOTMINAGE, click);
            openGui(player, ConfigPage.HOTMINAGE);
        }
    }

    /**
     * Handles five controls: toggle, cooldown, radius, and the two on/off switches on the fourth
     * row. Only cooldown and radius use the click type.
     */
    private void handleBigHoleClick(Player player, int slot, ClickType click) {
        if (slot == SLOT_FEATURE_TOGGLE) {
            toggleFeature(player, FeatureType.BIGHOLE);
            openGui(player, ConfigPage.BIGHOLE);
        } else if (slot == SLOT_FEATURE_PRIMARY) {
            updateCooldown(player, FeatureType.BIGHOLE, click);
            openGui(player, ConfigPage.BIGHOLE);
        } else if (slot == SLOT_FEATURE_SECONDARY) {
            updateRadius(player, click);
            openGui(player, ConfigPage.BIGHOLE);
        } else if (slot == SLOT_FEATURE_TERTIARY) {
            updateBigHoleDamageProtection(player);
            openGui(player, ConfigPage.BIGHOLE);
        } else if (slot == SLOT_FEATURE_QUATERNARY) {
            updateBigHoleClearDrops(player);
            openGui(player, ConfigPage.BIGHOLE);
        }
    }

    /**
     * Rows step by one either way; toggle flips the feature. Other slots do nothing.
     */
    private void handleBackpackClick(Player player, int slot, ClickType click) {
        if (slot == SLOT_FEATURE_TOGGLE) {
            toggleFeature(player, FeatureType.BACKPACK);
            openGui(player, ConfigPage.BACKPACK);
        } else if (slot == SLOT_FEATURE_PRIMARY) {
            updateBackpackRows(player, click);
            openGui(player, ConfigPage.BACKPACK);
        }
    }

    /**
     * Only the toggle reacts; the lava-bucket item in the primary slot is informational.
     */
    private void handleTrashClick(Player player, int slot) {
        if (slot == SLOT_FEATURE_TOGGLE) {
            toggleFeature(player, FeatureType.TRASH);
            openGui(player, ConfigPage.TRASH);
        }
    }

    /**
     * Toggle, hologram and particles react; the chest item in the tertiary slot is informational.
     */
    private void handleDeathChestClick(Player player, int slot) {
        if (slot == SLOT_FEATURE_TOGGLE) {
            toggleFeature(player, FeatureType.DEATHCHEST);
            openGui(player, ConfigPage.DEATHCHEST);
        } else if (slot == SLOT_FEATURE_PRIMARY) {
            updateDeathChestHologram(player);
            openGui(player, ConfigPage.DEATHCHEST);
        } else if (slot == SLOT_FEATURE_SECONDARY) {
            updateDeathChestParticles(player);
            openGui(player, ConfigPage.DEATHCHEST);
        }
    }

    /**
     * Controls status display and language rather than a feature, reusing the toggle, primary and
     * secondary slots.
     */
    private void handleSystemClick(Player player, int slot) {
        if (slot == SLOT_FEATURE_TOGGLE) {
            // Inverts the state the plugin currently reports and writes it back, so each click
            // flips the display once.
            boolean enabled = !plugin.isStatusDisplayEnabled();
            plugin.getConfig().set("display.enabled", enabled);
            plugin.saveConfig();
            messageService.send(player, "spconfig.display-updated",
                    messageService.placeholders("state", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")));
            openGui(player, ConfigPage.SYSTEM);
        } else if (slot == SLOT_FEATURE_PRIMARY) {
            // Flips between the two modes: actionbar becomes scoreboard, and any other current
            // value, scoreboard included, becomes actionbar. As with the display command, changing
            // the mode also turns the display on.
            String mode = plugin.getStatusDisplayMode().equals("actionbar") ? "scoreboard" : "actionbar";
            plugin.getConfig().set("display.enabled", true);
            plugin.getConfig().set("display.mode", mode);
            plugin.saveConfig();
            messageService.send(player, "spconfig.display-mode-updated", messageService.placeholders("mode", mode));
            openGui(player, ConfigPage.SYSTEM);
        } else if (slot == SLOT_FEATURE_SECONDARY) {
            // fr becomes en, and any other current language becomes fr. The reload runs before the
            // message and the reopen, so both use the new language.
            String lang = messageService.getLang().equalsIgnoreCase("fr") ? "en" : "fr";
            plugin.getConfig().set("lang", lang);
            plugin.saveConfig();
            messageService.reload();
            messageService.send(player, "spconfig.lang-updated", messageService.placeholders("lang", lang));
            openGui(player, ConfigPage.SYSTEM);
        }
    }

    /**
     * One card per non-home page, each built by pageCardItem from the page's own icon and title.
     */
    private void renderHome(Inventory inventory) {
        inventory.setItem(SLOT_HOME_HOTMINAGE, pageCardItem(ConfigPage.HOTMINAGE));
        inventory.setItem(SLOT_HOME_BIGHOLE, pageCardItem(ConfigPage.BIGHOLE));
        inventory.setItem(SLOT_HOME_BACKPACK, pageCardItem(ConfigPage.BACKPACK));
        inventory.setItem(SLOT_HOME_TRASH, pageCardItem(ConfigPage.TRASH));
        inventory.setItem(SLOT_HOME_DEATHCHEST, pageCardItem(ConfigPage.DEATHCHEST));
        inventory.setItem(SLOT_HOME_SYSTEM, pageCardItem(ConfigPage.SYSTEM));
    }

    private void renderHotMinagePage(Inventory inventory) {
        inventory.setItem(SLOT_FEATURE_TOGGLE, featureToggleItem(FeatureType.HOTMINAGE));
        inventory.setItem(SLOT_FEATURE_PRIMARY, cooldownItem(FeatureType.HOTMINAGE));
    }

    private void renderBigHolePage(Inventory inventory) {
        inventory.setItem(SLOT_FEATURE_TOGGLE, featureToggleItem(FeatureType.BIGHOLE));
        inventory.setItem(SLOT_FEATURE_PRIMARY, cooldownItem(FeatureType.BIGHOLE));
        inventory.setItem(SLOT_FEATURE_SECONDARY, radiusItem());
        inventory.setItem(SLOT_FEATURE_TERTIARY, bigHoleDamageProtectionItem());
        inventory.setItem(SLOT_FEATURE_QUATERNARY, bigHoleClearDropsItem());
    }

    private void renderBackpackPage(Inventory inventory) {
        inventory.setItem(SLOT_FEATURE_TOGGLE, featureToggleItem(FeatureType.BACKPACK));
        inventory.setItem(SLOT_FEATURE_PRIMARY, backpackRowsItem());
    }

    private void renderTrashPage(Inventory inventory) {
        inventory.setItem(SLOT_FEATURE_TOGGLE, featureToggleItem(FeatureType.TRASH));
        // Informational item only; handleTrashClick ignores this slot.
        inventory.setItem(SLOT_FEATURE_PRIMARY, infoItem(Material.LAVA_BUCKET, messageService.get("spconfig.gui-trash-name"),
                Collections.singletonList(messageService.get("spconfig.gui-trash-info"))));
    }

    private void renderDeathChestPage(Inventory inventory) {
        inventory.setItem(SLOT_FEATURE_TOGGLE, featureToggleItem(FeatureType.DEATHCHEST));
        inventory.setItem(SLOT_FEATURE_PRIMARY, deathChestHologramItem());
        inventory.setItem(SLOT_FEATURE_SECONDARY, deathChestParticlesItem());
        // Informational item only; handleDeathChestClick ignores the tertiary slot.
        inventory.setItem(SLOT_FEATURE_TERTIARY, infoItem(Material.CHEST, messageService.get("spconfig.gui-deathchest-name"),
                Collections.singletonList(messageService.get("spconfig.gui-deathchest-info"))));
    }

    private void renderSystemPage(Inventory inventory) {
        inventory.setItem(SLOT_FEATURE_TOGGLE, displayToggleItem());
        inventory.setItem(SLOT_FEATURE_PRIMARY, displayModeItem());
        inventory.setItem(SLOT_FEATURE_SECONDARY, languageItem());
    }

    /**
     * Frames the GUI with nameless black panes. Every slot in the first row (0 to 8), the last row
     * (36 to 44) and the first and last column gets one. The inner 7 by 3 area (10 to 16, 19 to
     * 25, 28 to 34) stays free, e.g. slot 18 is column 0 and gets a pane, while slot 19 does not.
     */
    private void decorate(Inventory inventory) {
        ItemStack border = infoItem(Material.BLACK_STAINED_GLASS_PANE, " ", Collections.emptyList());
        for (int slot = 0; slot < GUI_SIZE; slot++) {
            boolean top = slot <= 8;
            boolean bottom = slot >= 36;
            boolean side = slot % 9 == 0 || slot % 9 == 8;
            if (top || bottom || side) {
                inventory.setItem(slot, border);
            }
        }
    }

    /**
     * Home and close appear on every page, HOME included. Previous and next are added only when a
     * neighbouring page exists; otherwise those slots keep the border pane.
     */
    private void setCommonNav(Inventory inventory, ConfigPage page) {
        inventory.setItem(SLOT_HOME, infoItem(Material.NETHER_STAR, messageService.get("spconfig.gui-nav-home"),
                Collections.singletonList(messageService.get("spconfig.gui-nav-home-click"))));
        inventory.setItem(SLOT_CLOSE, infoItem(Material.BARRIER, messageService.get("spconfig.gui-nav-close"),
                Collections.singletonList(messageService.get("spconfig.gui-nav-close-click"))));
        if (page.previous() != null) {
            inventory.setItem(SLOT_PREV, infoItem(Material.SPECTRAL_ARROW, messageService.get("spconfig.gui-nav-prev"),
                    Collections.singletonList(messageService.get("spconfig.gui-nav-prev-click"))));
        }
        if (page.next() != null) {
            inventory.setItem(SLOT_NEXT, infoItem(Material.ARROW, messageService.get("spconfig.gui-nav-next"),
                    Collections.singletonList(messageService.get("spconfig.gui-nav-next-click"))));
        }
    }

    /**
     * The card's icon and name come from the page itself, with a shared "click to open" lore line.
     */
    private ItemStack pageCardItem(ConfigPage page) {
        return infoItem(page.icon, messageService.get(page.titleKey),
                Collections.singletonList(messageService.get("spconfig.gui-home-open")));
    }

    /**
     * Lime dye when enabled, gray dye otherwise. It handles the meta itself rather than calling
     * infoItem so an enabled item can carry a hidden enchantment for the glint. HIDE_ENCHANTS
     * keeps the enchant out of the tooltip, and the true argument lifts the level restriction.
     */
    private ItemStack featureToggleItem(FeatureType featureType) {
        boolean enabled = plugin.isFeatureEnabled(featureType);
        ItemStack item = new ItemStack(enabled ? Material.LIME_DYE : Material.GRAY_DYE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // The {feature} and {state} placeholders are replaced directly with String.replace,
            // not through messageService.placeholders.
            meta.setDisplayName(messageService.get("spconfig.gui-feature-name")
                    .replace("{feature}", featureType.getKey()));
            meta.setLore(Arrays.asList(
                    messageService.get("spconfig.gui-feature-state")
                            .replace("{state}", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")),
                    messageService.get("spconfig.gui-feature-click")
            ));
            if (enabled) {
                meta.addEnchant(Enchantment.DURABILITY, 1, true);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Reads the current cooldown from the plugin and shows it through formatDuration, so it
     * matches the chat confirmation.
     */
    private ItemStack cooldownItem(FeatureType featureType) {
        long cooldown = plugin.getFeatureCooldownSeconds(featureType);
        return infoItem(Material.CLOCK,
                messageService.get("spconfig.gui-cooldown-name").replace("{feature}", featureType.getKey()),
                Arrays.asList(
                        messageService.get("spconfig.gui-cooldown-value").replace("{time}", messageService.formatDuration(cooldown)),
                        messageService.get("spconfig.gui-cooldown-click")
                ));
    }

    /**
     * Shows the current big-hole radius; updateRadius changes it by the click type.
     */
    private ItemStack radiusItem() {
        int radius = plugin.getBigHoleRadius();
        return infoItem(Material.IRON_PICKAXE,
                messageService.get("spconfig.gui-radius-name"),
                Arrays.asList(
                        messageService.get("spconfig.gui-radius-value").replace("{radius}", String.valueOf(radius)),
                        messageService.get("spconfig.gui-radius-click")
                ));
    }

    /**
     * Reads the row count at build time, so after a click the reopened page shows the updated
     * value.
     */
    private ItemStack backpackRowsItem() {
        return infoItem(Material.CHEST,
                messageService.get("spconfig.gui-backpack-rows-name"),
                Arrays.asList(
                        messageService.get("spconfig.gui-backpack-rows-value").replace("{rows}", String.valueOf(plugin.getBackpackRows())),
                        messageService.get("spconfig.gui-backpack-rows-click")
                ));
    }

    /**
     * This item and the three below pair a plugin getter with boolToggleItem. The state line is
     * filled before the call, and the matching update method reads the same getter to invert it.
     */
    private ItemStack bigHoleDamageProtectionItem() {
        boolean enabled = plugin.isBigHoleDamageProtectionEnabled();
        return boolToggleItem(enabled, Material.TOTEM_OF_UNDYING,
                messageService.get("spconfig.gui-bighole-damage-protection-name"),
                messageService.get("spconfig.gui-bighole-damage-protection-state")
                        .replace("{state}", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")),
                messageService.get("spconfig.gui-bighole-damage-protection-click"));
    }

    private ItemStack bigHoleClearDropsItem() {
        boolean enabled = plugin.isBigHoleClearDropsEnabled();
        return boolToggleItem(enabled, Material.HOPPER,
                messageService.get("spconfig.gui-bighole-clear-drops-name"),
                messageService.get("spconfig.gui-bighole-clear-drops-state")
                        .replace("{state}", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")),
                messageService.get("spconfig.gui-bighole-clear-drops-click"));
    }

    private ItemStack deathChestHologramItem() {
        boolean enabled = plugin.isDeathChestHologramEnabled();
        return boolToggleItem(enabled, Material.ARMOR_STAND,
                messageService.get("spconfig.gui-deathchest-hologram-name"),
                messageService.get("spconfig.gui-deathchest-hologram-state")
                        .replace("{state}", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")),
                messageService.get("spconfig.gui-deathchest-hologram-click"));
    }

    private ItemStack deathChestParticlesItem() {
        boolean enabled = plugin.isDeathChestParticlesEnabled();
        return boolToggleItem(enabled, Material.BLAZE_POWDER,
                messageService.get("spconfig.gui-deathchest-particles-name"),
                messageService.get("spconfig.gui-deathchest-particles-state")
                        .replace("{state}", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")),
                messageService.get("spconfig.gui-deathchest-particles-click"));
    }

    /**
     * Uses lime or red glass instead of dye, so it looks different from the feature toggles.
     */
    private ItemStack displayToggleItem() {
        boolean enabled = plugin.isStatusDisplayEnabled();
        return infoItem(enabled ? Material.LIME_STAINED_GLASS_PANE : Material.RED_STAINED_GLASS_PANE,
                messageService.get("spconfig.gui-display-name"),
                Arrays.asList(
                        messageService.get("spconfig.gui-display-state")
                                .replace("{state}", enabled ? messageService.get("general.enabled") : messageService.get("general.disabled")),
                        messageService.get("spconfig.gui-display-click")
                ));
    }

    /**
     * Book when the mode is scoreboard, paper for any other value, with the raw mode string shown
     * in the lore.
     */
    private ItemStack displayModeItem() {
        String mode = plugin.getStatusDisplayMode();
        return infoItem(mode.equals("scoreboard") ? Material.BOOK : Material.PAPER,
                messageService.get("spconfig.gui-display-mode-name"),
                Arrays.asList(
                        messageService.get("spconfig.gui-display-mode-current").replace("{mode}", mode),
                        messageService.get("spconfig.gui-display-mode-click")
                ));
    }

    /**
     * Shows the language code messageService currently reports; handleSystemClick toggles it
     * between fr and en.
     */
    private ItemStack languageItem() {
        return infoItem(Material.NAME_TAG,
                messageService.get("spconfig.gui-lang-name"),
                Arrays.asList(
                        messageService.get("spconfig.gui-lang-current").replace("{lang}", messageService.getLang()),
                        messageService.get("spconfig.gui-lang-click")
                ));
    }

    /**
     * Shows the setting's own icon when on and gray dye when off, with the state line above the
     * click hint.
     */
    private ItemStack boolToggleItem(boolean enabled, Material onMaterial, String name, String stateLine, String clickLine) {
        return infoItem(enabled ? onMaterial : Material.GRAY_DYE, name, Arrays.asList(stateLine, clickLine));
    }

    /**
     * Shared builder for every plain item. If the item has no meta, it is returned without name or
     * lore rather than failing.
     */
    private ItemStack infoItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Writes the inverse of the state the plugin currently reports, so every click flips the
     * feature once and confirms the new state.
     */
    private void toggleFeature(Player player, FeatureType featureType) {
        boolean updated = !plugin.isFeatureEnabled(featureType);
        setFeatureEnabled(featureType, updated);
        messageService.send(player, "spconfig.feature-updated",
                messageService.placeholders(
                        "feature", featureType.getKey(),
                        "state", updated ? messageService.get("general.enabled") : messageService.get("general.disabled")
                ));
    }

    /**
     * Shared by the command and GUI paths. Writes features.<key>.enabled and saves, e.g. a feature
     * whose key is trash writes features.trash.enabled.
     */
    private void setFeatureEnabled(FeatureType type, boolean enabled) {
        plugin.getConfig().set("features." + type.getKey() + ".enabled", enabled);
        plugin.saveConfig();
    }

    /**
     * Left click adds 5 minutes, and shift makes the step an hour. Only RIGHT and SHIFT_RIGHT
     * subtract, so other types such as middle click add the step. The floor is 60 seconds: 300
     * with right click gives max(60, 0) = 60, and 120 with shift-right gives max(60, -3480) = 60.
     */
    private void updateCooldown(Player player, FeatureType featureType, ClickType clickType) {
        long current = plugin.getFeatureCooldownSeconds(featureType);
        long delta = clickType.isShiftClick() ? 3600L : 300L;
        if (clickType == ClickType.RIGHT || clickType == ClickType.SHIFT_RIGHT) {
            delta = -delta;
        }
        long updated = Math.max(60L, current + delta);
        plugin.getConfig().set("features." + featureType.getKey() + ".cooldown-seconds", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.cooldown-updated",
                messageService.placeholders("feature", featureType.getKey(), "time", messageService.formatDuration(updated)));
    }

    /**
     * Step is 1, or 5 with shift, and right clicks subtract. The result is clamped to
     * MIN_RADIUS..MAX_RADIUS: radius 30 with shift-left gives min(32, 35) = 32, and radius 3 with
     * shift-right gives max(1, -2) = 1.
     */
    private void updateRadius(Player player, ClickType clickType) {
        int current = plugin.getBigHoleRadius();
        int step = clickType.isShiftClick() ? 5 : 1;
        int delta = clickType == ClickType.RIGHT || clickType == ClickType.SHIFT_RIGHT ? -step : step;
        int updated = Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, current + delta));
        plugin.getConfig().set("features.bighole.radius", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.radius-updated",
                messageService.placeholders("radius", String.valueOf(updated)));
    }

    /**
     * Steps one row whether or not shift is held, clamped to 1..6: 6 with left click stays 6, 1
     * with right click stays 1.
     */
    private void updateBackpackRows(Player player, ClickType clickType) {
        int current = plugin.getBackpackRows();
        int delta = clickType == ClickType.RIGHT || clickType == ClickType.SHIFT_RIGHT ? -1 : 1;
        int updated = Math.max(1, Math.min(6, current + delta));
        plugin.getConfig().set("features.backpack.rows", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.backpack-rows-updated",
                messageService.placeholders("rows", String.valueOf(updated)));
    }

    /**
     * Inverts the current damage-protection flag, saves it, and confirms with the new state.
     */
    private void updateBigHoleDamageProtection(Player player) {
        boolean updated = !plugin.isBigHoleDamageProtectionEnabled();
        plugin.getConfig().set("features.bighole.damage-protection.enabled", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.bighole-damage-protection-updated",
                messageService.placeholders("state", updated ? messageService.get("general.enabled") : messageService.get("general.disabled")));
    }

    /**
     * Inverts the current clear-drops flag, saves it, and confirms with the new state.
     */
    private void updateBigHoleClearDrops(Player player) {
        boolean updated = !plugin.isBigHoleClearDropsEnabled();
        plugin.getConfig().set("features.bighole.clear-drops.enabled", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.bighole-clear-drops-updated",
                messageService.placeholders("state", updated ? messageService.get("general.enabled") : messageService.get("general.disabled")));
    }

    /**
     * Writes the same path the hologram subcommand writes, inverted from the current value.
     */
    private void updateDeathChestHologram(Player player) {
        boolean updated = !plugin.isDeathChestHologramEnabled();
        plugin.getConfig().set("features.deathchest.hologram.enabled", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.deathchest-hologram-updated",
                messageService.placeholders("state", updated ? messageService.get("general.enabled") : messageService.get("general.disabled")));
    }

    /**
     * Writes the same path the particles subcommand writes, inverted from the current value.
     */
    private void updateDeathChestParticles(Player player) {
        boolean updated = !plugin.isDeathChestParticlesEnabled();
        plugin.getConfig().set("features.deathchest.particles.enabled", updated);
        plugin.saveConfig();
        messageService.send(player, "spconfig.deathchest-particles-updated",
                messageService.placeholders("state", updated ? messageService.get("general.enabled") : messageService.get("general.disabled")));
    }

    /**
     * Only the two features with configurable cooldowns pass. A null from fromKey equals neither
     * and also returns null.
     */
    private FeatureType parseCooldownFeature(String raw) {
        FeatureType type = FeatureType.fromKey(raw);
        if (type != FeatureType.HOTMINAGE && type != FeatureType.BIGHOLE) {
            return null;
        }
        return type;
    }

    /**
     * Numeric input is matched only against page ids, and an unmatched number such as 9 returns
     * null without trying names. Other input is matched to the enum constant name ignoring case,
     * so both "bighole" and "3" give BIGHOLE.
     */
    private ConfigPage parsePage(String raw) {
        Integer id = parseInt(raw);
        if (id != null) {
            for (ConfigPage page : ConfigPage.values()) {
                if (page.id == id) {
                    return page;
                }
            }
            return null;
        }
        for (ConfigPage page : ConfigPage.values()) {
            if (page.name().equalsIgnoreCase(raw)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing, and callers report that as invalid-number. A leading sign
     * is accepted, so "-3" parses and is left to the caller's range checks.
     */
    private Integer parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Same null-on-failure contract as parseInt, for the cooldown seconds arguments.
     */
    private Long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Follows onCommand's argument layout, so each position suggests only words that branch
     * accepts. Senders without the admin permission get no suggestions.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("survivalplus.spconfig.admin")) {
            return Collections.emptyList();
        }
        if (args.length == 1) {
            return filter(Arrays.asList("help", "enable", "disable", "cooldown", "cooldownplayer", "radius", "lang", "display", "backpack", "deathchest", "trash", "gui"), args[0]);
        }
        if (args.length == 2 && (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable"))) {
            return filter(Arrays.asList("hotminage", "bighole", "backpack", "deathchest", "trash"), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("cooldown")) {
            return filter(Arrays.asList("hotminage", "bighole"), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("radius")) {
            // Suggests common values only; the command accepts any integer from 1 to 32.
            return filter(Arrays.asList("5", "8", "10", "12", "16", "20"), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("lang")) {
            return filter(Arrays.asList("fr", "en"), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("display")) {
            return filter(Arrays.asList("on", "off", "mode", "actionbar", "scoreboard"), args[1]);
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("display") && args[1].equalsIgnoreCase("mode")) {
            return filter(Arrays.asList("actionbar", "scoreboard"), args[2]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("backpack")) {
            return filter(Arrays.asList("on", "off", "rows"), args[1]);
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("backpack") && args[1].equalsIgnoreCase("rows")) {
            return filter(Arrays.asList("1", "2", "3", "4", "5", "6"), args[2]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("deathchest")) {
            return filter(Arrays.asList("on", "off", "hologram", "particles"), args[1]);
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("deathchest") && (args[1].equalsIgnoreCase("hologram") || args[1].equalsIgnoreCase("particles"))) {
            return filter(Arrays.asList("on", "off"), args[2]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("trash")) {
            return filter(Arrays.asList("on", "off"), args[1]);
        }
        // Names come from the online players, matching getPlayerExact in the command, which finds
        // only online players.
        if (args.length == 2 && args[0].equalsIgnoreCase("cooldownplayer")) {
            List<String> players = new ArrayList<>();
            for (Player online : Bukkit.getOnlinePlayers()) {
                players.add(online.getName());
            }
            return filter(players, args[1]);
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("cooldownplayer")) {
            return filter(Arrays.asList("hotminage", "bighole"), args[2]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("gui")) {
            // Pages can be given by id or by name, the two forms parsePage accepts.
            return filter(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "home", "hotminage", "bighole", "backpack", "trash", "deathchest", "system"), args[1]);
        }
        return Collections.emptyList();
    }

    /**
     * Keeps values whose lower-cased form starts with the lower-cased input, in their original
     * order; an empty input keeps them all. For example, input "D" against the enable features
     * gives deathchest.
     */
    private List<String> filter(List<String> values, String input) {
        String lowered = input.toLowerCase();
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (value.toLowerCase().startsWith(lowered)) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * GUI pages in navigation order. Each id must equal ordinal + 1, because next and previous
     * index values() with it. titleKey is the message key for the page title, and icon the item on
     * its home card.
     */
    private enum ConfigPage {
        HOME(1, "spconfig.gui-page-home", Material.COMPASS),
        HOTMINAGE(2, "spconfig.gui-page-hotminage", Material.FURNACE),
        BIGHOLE(3, "spconfig.gui-page-bighole", Material.DIAMOND_PICKAXE),
        BACKPACK(4, "spconfig.gui-page-backpack", Material.BARREL),
        TRASH(5, "spconfig.gui-page-trash", Material.LAVA_BUCKET),
        DEATHCHEST(6, "spconfig.gui-page-deathchest", Material.CHEST),
        SYSTEM(7, "spconfig.gui-page-system", Material.REDSTONE);

        private final int id;
        private final String titleKey;
        private final Material icon;

        ConfigPage(int id, String titleKey, Material icon) {
            this.id = id;
            this.titleKey = titleKey;
            this.icon = icon;
        }

        // ids are 1-based, so values()[id] is the following page and values()[id - 2] the preceding one
        private ConfigPage next() {
            // SYSTEM has id 7, equal to values().length, so it has no next page. BIGHOLE (id 3)
            // gets values()[3], which is BACKPACK.
            return id >= values().length ? null : values()[id];
        }

        private ConfigPage previous() {
            // HOME (id 1) has no previous page. BIGHOLE (id 3) gets values()[1], which is
            // HOTMINAGE.
            return id <= 1 ? null : values()[id - 2];
        }
    }

    /**
     * onGuiClick identifies the GUI's inventories by this holder type and reads the clicked page
     * from it. The inventory itself is reached through the event's view.
     */
    private record ConfigGuiHolder(ConfigPage page) implements InventoryHolder {
        @Override
        public Inventory getInventory() {
            return null;
        }
    }
}
