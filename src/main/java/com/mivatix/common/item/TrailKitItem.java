/*
 * Implements an item whose use is held for a configured number of ticks and that then asks the
 * client to open a map. m_7203_ either opens a TrailKitMenu on the held stack, refuses use after
 * its checks, or starts the hold. While the hold lasts, m_5929_ pushes a countdown once per
 * second, and on the server m_5922_ sends OpenMapPacket plus recruit data. TravelConfig is read on
 * every call, so a config change applies to the next hold. The static helpers let other code find
 * a kit in either hand.
 */
package com.mivatix.common.item;

import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.item.container.TrailKitMenu;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.OpenMapPacket;
import com.mivatix.common.network.packets.RecruitSyncPacket;
import com.mivatix.common.travel.TravelMessages;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class TrailKitItem extends Item {

    /** Hold duration in ticks; the actual use duration is read from config at runtime. */
    public static final int USE_TICKS = 100;

    public TrailKitItem(Properties props) {
        super(props.m_41487_(1));
    }

    // ---- Tooltip ----

    @Override
    public void m_7373_(ItemStack stack, Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        // Three fixed translation keys added in order, so the tooltip is identical for every stack
        // and level.
        tooltip.add(Component.m_237115_("item.mivatix.trail_kit.tooltip"));
        tooltip.add(Component.m_237115_("item.mivatix.trail_kit.tooltip2"));
        tooltip.add(Component.m_237115_("item.mivatix.trail_kit.tooltip3"));
    }

    // ---- Use mechanics ----

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW; // client-side charge animation
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The hold length follows the current config, not USE_TICKS; m_5929_ reads the same value,
        // which keeps its countdown aligned with the real duration.
        return TravelConfig.getTrailKitUseTicks();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                   InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Shift+right-click opens the kit inventory (menu opened server side)
        if (player.m_6144_()) {
            // The menu is opened only on the server with a ServerPlayer; the lambda captures the
            // stack from the used hand, so the menu operates on that exact stack.
            if (!level.f_46443_ && player instanceof ServerPlayer sp) {
                sp.m_5893_(new SimpleMenuProvider(
                        (id, inv, p) -> new TrailKitMenu(id, inv, stack),
                        Component.m_237115_("mivatix.screen.trail_kit")));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Mounted on non-saddled horse → check before starting use (client + server)
        if (player.m_20202_() instanceof AbstractHorse horse && !horse.m_6254_()) {
            // This test runs on both sides so the client refuses too, but only the client shows
            // the message here; the server repeats the test after its environment checks and sends
            // the message itself.
            if (level.f_46443_) {
                player.m_5661_(
                        Component.m_237115_("mivatix.msg.horse_needs_saddle"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Server-only checks run in the order water, ground, sky light, horse; the first one that
        // fails sends its message and returns before the hold starts.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            if (player.m_20069_()) {
                TravelMessages.cantUseUnderwater(sp);
                return InteractionResultHolder.m_19100_(stack);
            }
            BlockPos feetPos = player.m_20183_();
            BlockPos belowPos = feetPos.m_7495_();
            // Either test on the block below the feet is enough; for a player whose feet are at
            // y=64, the block checked is at y=63.
            boolean solidGround = level.m_8055_(belowPos).m_280296_()
                    || level.m_8055_(belowPos).m_60838_(level, belowPos);
            if (!solidGround) {
                TravelMessages.cantUseUnderwater(sp);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Any sky light value from 1 to 15 at the feet passes; only 0 refuses.
            if (level.m_45517_(LightLayer.SKY, feetPos) == 0) {
                TravelMessages.cantUseDark(sp);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Mounted on non-saddled horse → cannot use (check after environmental conditions)
            if (sp.m_20202_() instanceof AbstractHorse horse && !horse.m_6254_()) {
                sp.m_5661_(
                        Component.m_237115_("mivatix.msg.horse_needs_saddle"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
        }

        // Start the hold — client shows charging progress, server sends countdown
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        // Countdown messages are sent only from the server, and only to a ServerPlayer holder.
        if (level.f_46443_) return;

        if (!(entity instanceof ServerPlayer sp)) return;

        int totalTicks   = TravelConfig.getTrailKitUseTicks();
        // remainingTicks counts down from the use duration, so elapsed rises from 0;
        // totalTicks=100 gives totalSec=ceil(5.0)=5, and 90 gives ceil(4.5)=5.
        int elapsed      = totalTicks - remainingTicks;
        int totalSec     = (int) Math.ceil(totalTicks / 20.0);

        // Send countdown: immediately at start (elapsed == 0), then every 20 ticks
        if (elapsed == 0 || (elapsed > 0 && elapsed % 20 == 0)) {
            // With totalTicks=100, elapsed values 0, 20, 40, 60 and 80 give remainingSec 5, 4, 3,
            // 2 and 1; at elapsed 100, remainingSec is 0 and the guard below sends nothing.
            int elapsedSec   = elapsed / 20;
            int remainingSec = totalSec - elapsedSec;
            if (remainingSec > 0) {
                sp.m_240418_(
                        Component.m_237110_("mivatix.msg.activating", remainingSec, totalSec)
                                .m_130940_(net.minecraft.ChatFormatting.GRAY),
                        true);
            }
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Fires only after the full duration is held. Released early = job cancelled.
        if (level.f_46443_) return stack;

        // Sends OpenMapPacket first; when TravelVRBridge is available, it both schedules a later
        // recruit sync and sends an immediate RecruitSyncPacket with the current total and
        // following counts.
        if (entity instanceof ServerPlayer sp) {
            ModMessages.sendToPlayer(new OpenMapPacket(), sp);
            // fireAt is the level's current game time plus 2, so a call at game time 1000
            // schedules the sync for 1002, keyed by sp.m_20148_().
            if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
                // Schedule recruit sync for 2 ticks later
                long fireAt = sp.m_9236_().m_46467_() + 2;
                com.mivatix.common.events.CommonEvents.scheduleRecruitSync(sp.m_20148_(), fireAt);
            }
            if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
                var summary = com.mivatix.common.recruits.TravelVRBridge.countPlayerRecruits(
                        sp.m_284548_(), sp.m_20148_());
                ModMessages.sendToPlayer(
                        new RecruitSyncPacket(summary.total(), summary.following()), sp);
            }
        }
        return stack; // non-consumable — kit stays in inventory
    }

    // ---- Static helper ----

    /** Returns true if the player has a Trail Kit in their main or off hand. */
    public static boolean isHolding(Player player) {
        return player.m_21205_().m_41720_()  instanceof TrailKitItem
            || player.m_21206_().m_41720_()  instanceof TrailKitItem;
    }

    /** Returns the Trail Kit ItemStack from the player's hands, or EMPTY. Main hand preferred. */
    public static ItemStack getHeldKit(Player player) {
        // When both hands hold a kit, the main-hand stack wins.
        if (player.m_21205_().m_41720_()  instanceof TrailKitItem) return player.m_21205_();
        if (player.m_21206_().m_41720_()  instanceof TrailKitItem) return player.m_21206_();
        // Callers get the shared empty stack instead of null, so they test for it rather than for
        // null.
        return ItemStack.f_41583_;
    }
}
