/*
 * Draws the Trail Kit container screen for a TrailKitMenu. The constructor sets the frame size and
 * label rows. m_7286_ then paints the matching 176×166 region of the texture at f_97735_,
 * f_97736_, and m_280003_ centres the title and hint inside that frame width before placing the
 * inventory label.
 */
package com.mivatix.client.screens;

import com.mivatix.common.item.container.TrailKitMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Trail Kit GUI.
 *
 * Layout (176×166 background from trail_kit.png):
 *   Top area  : centred title + hint line below it
 *   Bottom    : "Inventory" label and player inventory
 */
public class TrailKitScreen extends AbstractContainerScreen<TrailKitMenu> {

    // ----------------------------------------------------------------
    // Texture
    // ----------------------------------------------------------------
    // 256×256 custom background texture
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("mivatix", "textures/gui/trail_kit.png");

    // Source dimensions
    private static final int TEX_W = 256, TEX_H = 256;

    // ----------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------

    public TrailKitScreen(TrailKitMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // These values must match the 176×166 region copied in m_7286_ and the width used for
        // centring. Changing one without the texture leaves the frame and the image out of step.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // The title row sits at y 6. The hint row is derived from it at 6 + 10 = 16, and the
        // inventory label row sits at 75.
        this.f_97729_ = 6;
        this.f_97731_ = 75;
    }

    // ----------------------------------------------------------------
    // Rendering
    // ----------------------------------------------------------------

    @Override
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        // Draw the 176×166 region of the 256×256 background texture.
        g.m_280163_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, TEX_W, TEX_H);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Drawn first so that everything super paints lands on top of it.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTicks);  // background, slots and labels
        m_280072_(g, mouseX, mouseY);                      // hovered-slot tooltip
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // --- Title ---
        String title = this.f_96539_.getString();
        int tw = this.f_96547_.m_92895_(title);
        // Centred by integer division: a 60-pixel title gives (176 - 60) / 2 = 58, and an odd gap
        // rounds down.
        g.m_280056_(this.f_96547_, title, (f_97726_ - tw) / 2, this.f_97729_, 0x404040, false);

        // --- Hint text, centred one line below the title ---
        String hint = Component.m_237115_("mivatix.screen.trail_kit.hint").getString();
        int hw = this.f_96547_.m_92895_(hint);
        // Drawn in a lighter grey than the title and placed ten pixels below it, so the two rows
        // stay together if f_97729_ moves.
        g.m_280056_(this.f_96547_, hint, (f_97726_ - hw) / 2, this.f_97729_ + 10,
                    0x707070, false);

        // --- "Inventory" label ---
        g.m_280056_(this.f_96547_, this.f_169604_.getString(),
                    8, this.f_97731_, 0x404040, false);
    }
}
