/*
 * Static helpers that each build one chat component from a key under mivatix.msg and pass it to a
 * player through send; the class cannot be instantiated. Messages without values use
 * Component.m_237115_ with the key alone. Messages that carry values use Component.m_237110_, and
 * the values follow in the order the key's text expects.
 */
package com.mivatix.common.travel;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Игровые сообщения для всех действий путешествия. */
public final class TravelMessages {

    /**
     * The private constructor keeps the class a holder of static methods only.
     */
    private TravelMessages() {}

    /**
     * Every message in this class reaches the player through this one method, so a change to
     * delivery applies to all of them.
     */
    public static void send(ServerPlayer p, Component msg) {
        p.m_213846_(msg);
    }

    public static void alreadyTravelling(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.already_travelling"));
    }

    public static void resumed(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.resumed"));
    }

    public static void cancelled(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.cancelled"));
    }

    public static void arrived(ServerPlayer player, String label) {
        send(player, Component.m_237110_("mivatix.msg.arrived", label));
    }

    public static void depart(ServerPlayer player, String label, double dist,
                               double foodTotal, String foodName) {
        // Math.round turns the distance and the food total into longs before formatting, so a
        // distance of 1234.6 is shown as 1235.
        send(player, Component.m_237110_("mivatix.msg.depart",
                label, Math.round(dist), Math.round(foodTotal), foodName));
    }

    public static void noFood(ServerPlayer player, String foodName, int need, int have) {
        // The arguments go in as the food name, the count needed and then the count held, and the
        // key's text must use that order.
        send(player, Component.m_237110_("mivatix.msg.no_food",
                foodName, need, have));
    }

    public static void foodConsumed(ServerPlayer player, int count, String foodName) {
        send(player, Component.m_237110_("mivatix.msg.food_consumed", count, foodName));
    }

    public static void foodOut(ServerPlayer player, String foodName) {
        send(player, Component.m_237110_("mivatix.msg.food_out", foodName));
    }

    public static void needTrailKit(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.need_trail_kit"));
    }

    public static void noFoodInKit(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.no_food_in_kit"));
    }

    public static void cantUseUnderwater(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.cant_use_underwater"));
    }

    public static void cantUseDark(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.cant_use_dark"));
    }

    public static void activationCancelled(ServerPlayer player) {
        send(player, Component.m_237115_("mivatix.msg.activation_cancelled"));
    }
}
