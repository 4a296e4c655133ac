package com.mivatix;

import static org.junit.jupiter.api.Assertions.*;

import com.mivatix.client.screens.TrailKitScreen;
import com.mivatix.client.screens.WorldMapScreen;
import com.mivatix.common.item.ModItems;
import com.mivatix.common.item.container.TrailKitMenu;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class TrailKitTest {
    private Minecraft mc;

    /** A fresh world with Dev holding a Trail Kit (hotbar slot 1; the bread stays in slot 0). */
    private ServerPlayer devWithKit(String name) {
        mc = TestHost.boot("trailkit");
        ServerPlayer dev = TestHost.startWorld(name);
        dev.m_150109_().add(new ItemStack(ModItems.TRAIL_KIT.get()));
        dev.m_150109_().selected = 1;
        mc.runTicks(1);
        mc.gui.getMessages().clear();
        return dev;
    }

    private static int pixels(BufferedImage img, int argb, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) for (int x = 232; x < 232 + 176; x++) if (img.getRGB(x, y) == argb) n++;
        return n;
    }

    private long lines(String text) { return mc.gui.getMessages().stream().filter(text::equals).count(); }

    @Test
    void holdingTheKitForItsUseTimeOpensTheMap() {
        ServerPlayer dev = devWithKit("hold");
        List<String> msgs = mc.gui.getMessages();
        mc.useItem(InteractionHand.MAIN_HAND);
        mc.runTicks(99);
        assertNull(mc.f_91080_);
        assertEquals(List.of(5, 4, 3, 2, 1).stream()
                .map(s -> "[action bar] Getting ready to travel... " + s + " s (of 5 s)").toList(), msgs);
        mc.runTicks(1);
        assertInstanceOf(WorldMapScreen.class, mc.f_91080_);
        assertSame(ModItems.TRAIL_KIT.get(), dev.m_21205_().m_41720_());
        assertFalse(dev.isUsingItem());

        // Letting go early: the countdown stops and no map opens.
        mc.m_91152_(null);
        msgs.clear();
        mc.useItem(InteractionHand.MAIN_HAND);
        mc.runTicks(30);
        mc.releaseUseItem();
        mc.runTicks(80);                                 // past the 100 ticks the hold would have taken
        assertNull(mc.f_91080_);
        assertEquals(2, msgs.size(), msgs.toString());  // 5 s and 4 s only
    }

    @Test
    void sneakUseOpensThePouchWhichKeepsOnlyFood() {
        ServerPlayer dev = devWithKit("pouch");
        dev.m_150109_().add(new ItemStack(Items.f_42415_));
        dev.setShiftKeyDown(true);
        mc.runTicks(1);
        mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(dev.isUsingItem());
        mc.runTicks(1);
        assertInstanceOf(TrailKitScreen.class, mc.f_91080_);
        TrailKitMenu menu = assertInstanceOf(TrailKitMenu.class, dev.containerMenu);

        menu.quickMove(dev, 32);                         // hotbar 0: the bread goes into the pouch
        assertEquals(32, menu.f_38839_.get(0).m_7993_().m_41613_());
        assertEquals(0, TestHost.count(dev, Items.f_42406_));
        menu.quickMove(dev, 34);                         // hotbar 2: a diamond stays where it is
        assertEquals(1, TestHost.count(dev, Items.f_42415_));
        for (int i = 1; i < 5; i++) assertTrue(menu.f_38839_.get(i).m_7993_().m_41619_());

        // The panel at (232, 97): title, hint and "Inventory" label.
        BufferedImage img = mc.render(0, 0);
        assertTrue(pixels(img, 0xFF404040, 97 + 6, 97 + 15) > 20);
        assertTrue(pixels(img, 0xFF707070, 97 + 16, 97 + 25) > 20);
        assertTrue(pixels(img, 0xFF404040, 97 + 75, 97 + 84) > 20);

        mc.m_91152_(null);
        mc.runTicks(1);
        assertNull(dev.containerMenu);
        assertEquals(32, TrailKitMenu.countFood(dev.m_21205_(), Items.f_42406_));

        mc.useItem(InteractionHand.MAIN_HAND);
        mc.runTicks(1);
        menu = assertInstanceOf(TrailKitMenu.class, dev.containerMenu);
        assertEquals(32, menu.f_38839_.get(0).m_7993_().m_41613_());
        menu.quickMove(dev, 0);                          // and back out, to the last free slot (hotbar 8)
        assertEquals(32, dev.m_150109_().f_35974_.get(8).m_41613_());

        // The menu closes (and saves) once the kit leaves the hand.
        menu.quickMove(dev, 40);
        dev.m_150109_().selected = 0;
        mc.runTicks(1);
        assertNull(dev.containerMenu);
        assertNull(mc.f_91080_);
        assertEquals(32, TrailKitMenu.countFood(dev.m_150109_().f_35974_.get(1), Items.f_42406_));
    }

    @Test
    void theKitIsRefusedInWaterOffTheGroundUnderARoofAndOnAnUnsaddledHorse() {
        ServerPlayer dev = devWithKit("refusals");
        var level = dev.m_284548_();
        BlockPos feet = dev.m_20183_(), roof = new BlockPos(0, 69, 0);
        String ground = "You must stand on solid ground, out of the water, to use the Trail Kit.";

        level.m_7731_(feet, Blocks.WATER.m_49966_(), 3);
        mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(dev.isUsingItem());
        assertEquals(1, lines(ground));
        level.m_7731_(feet, Blocks.AIR.m_49966_(), 3);

        level.m_7731_(feet.m_7495_(), Blocks.AIR.m_49966_(), 3);
        mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(dev.isUsingItem());
        assertEquals(2, lines(ground));
        level.m_7731_(feet.m_7495_(), Blocks.f_50440_.m_49966_(), 3);

        level.m_7731_(roof, Blocks.STONE.m_49966_(), 3);
        mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(dev.isUsingItem());
        assertEquals(1, lines("You need to see the open sky to use the Trail Kit."));
        level.m_7731_(roof, Blocks.AIR.m_49966_(), 3);

        Horse horse = (Horse) EntityType.HORSE.m_20615_(level);
        horse.m_6034_(0, 64, 0);
        level.m_7967_(horse);
        dev.m_7998_(horse, true);
        mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(dev.isUsingItem());
        assertEquals(1, lines("[action bar] Your horse needs a saddle to travel."));  // the client's; the server refuses silently
        horse.setSaddled(true);
        mc.useItem(InteractionHand.MAIN_HAND);
        assertTrue(dev.isUsingItem());
    }

    @Test
    void damageDuringTheHoldInterruptsIt() {
        ServerPlayer dev = devWithKit("damage");
        mc.useItem(InteractionHand.MAIN_HAND);
        mc.runTicks(30);
        dev.m_6469_(dev.m_269291_().m_268989_(), 0f);
        assertTrue(dev.isUsingItem());
        dev.m_6469_(dev.m_269291_().m_268989_(), 2f);
        assertFalse(dev.isUsingItem());
        assertEquals("You were hurt! Trail Kit use interrupted.", mc.gui.getOverlay());
        mc.runTicks(100);
        assertNull(mc.f_91080_);
    }

    @Test
    void aJourneyWithTheKitInHandIsPaidFromItsPouch() {
        ServerPlayer dev = devWithKit("journey");
        ItemStack kit = dev.m_21205_();
        mc.sendCommand("/travel 150 0");                // an empty pouch: the 32 bread in the bag do not count
        assertEquals(1, lines("Not enough Bread: you need 10, you have 0."));

        TrailKitMenu.saveToNbt(kit, pouchOf(new ItemStack(Items.f_42406_, 20)));
        mc.sendCommand("/travel 150 0");
        assertEquals(10, TrailKitMenu.countFood(kit, Items.f_42406_));
        mc.runTicks(80);
        assertEquals(1, lines("You have arrived at X:150 Z:0."));
        assertEquals(9, TrailKitMenu.countFood(kit, Items.f_42406_));  // 1 more for the ~142 blocks flown
        assertEquals(32, TestHost.count(dev, Items.f_42406_));
    }

    private static SimpleContainer pouchOf(ItemStack food) {
        SimpleContainer pouch = new SimpleContainer(TrailKitMenu.KIT_SLOTS);
        pouch.m_6836_(0, food);
        return pouch;
    }
}
