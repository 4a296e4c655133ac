/*
 * Shows a centered panel with an event's title and word-wrapped description, and offers buttons
 * chosen by whether the event interrupts travel. The tick method ramps two animation values that
 * the render method reads to fade in an overlay and slide the panel into place, so the visuals
 * depend on ticks arriving between renders. For interrupt events the retreat button sends a
 * ResumeTravelPacket to the server before calling m_7379_; every other button only calls m_7379_.
 */
package com.mivatix.client.screens;

import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.ResumeTravelPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Animated notification screen shown when a travel event fires.
 * Displays event title + description with a fade-in/slide animation.
 * For interrupt events: shows fight and retreat buttons; retreating resumes travel.
 */
public class EventNotificationScreen extends Screen {

    private final String eventTitle;
    private final String eventDescription;
    /**
     * Selects the button set in m_7856_, the colors and the hint while rendering, and is negated
     * by both m_7043_ and m_6913_.
     */
    private final boolean interruptsTravel;

    // Animation
    private float animProgress = 0f;
    /**
     * Ramps toward 0.8 and is multiplied by 200 at render time, so the overlay alpha tops out at
     * 160.
     */
    private float bgAlpha = 0f;

    /**
     * The description must be non-null, because wrapText splits it on every render.
     */
    public EventNotificationScreen(String title, String description, boolean interrupts) {
        super(Component.m_237113_(title));
        this.eventTitle = title;
        this.eventDescription = description;
        this.interruptsTravel = interrupts;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // cx and cy are the halves of f_96543_ and f_96544_, and the buttons sit 55 below cy.
        // Continue is 140 wide at cx - 70, so it is centered. Fight spans cx - 80 to cx - 5 and
        // retreat spans cx + 5 to cx + 80, which leaves a symmetric 10-pixel gap.
        int cx = f_96543_ / 2, cy = f_96544_ / 2;

        if (!interruptsTravel) {
            // Non-interrupt: a single Continue button
            m_142416_(Button.m_253074_(
                Component.m_237115_("mivatix.event.btn.continue"),
                btn -> m_7379_()
            ).m_252794_(cx - 70, cy + 55).m_253046_(140, 20).m_253136_());
        } else {
            // Interrupt event: fight closes the screen, retreat resumes travel
            m_142416_(Button.m_253074_(
                Component.m_237115_("mivatix.event.btn.fight"),
                btn -> m_7379_()
            ).m_252794_(cx - 80, cy + 55).m_253046_(75, 20).m_253136_());

            m_142416_(Button.m_253074_(
                Component.m_237115_("mivatix.event.btn.retreat"),
                btn -> {
                    // The packet goes out before m_7379_ runs, so the resume request is sent
                    // within the same click.
                    ModMessages.sendToServer(new ResumeTravelPacket());
                    m_7379_();
                }
            ).m_252794_(cx + 5, cy + 55).m_253046_(75, 20).m_253136_());
        }
    }

    @Override
    public void m_86600_() {
        // Fast fade-in
        if (animProgress < 1f) animProgress = Math.min(1f, animProgress + 0.05f);
        // Each call adds 0.05 and 0.04, so both values reach their caps of 1 and 0.8 after 20
        // calls. Until then render draws a partly faded overlay and a lower panel.
        if (bgAlpha < 0.8f)    bgAlpha     = Math.min(0.8f, bgAlpha + 0.04f);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        // Dark overlay
        int overlayAlpha = (int)(bgAlpha * 200);
        // Shifting the alpha into the top byte gives a black ARGB color, for example 160 << 24
        // once fully faded in.
        g.m_280509_(0, 0, f_96543_, f_96544_, overlayAlpha << 24);

        // Center panel with border
        int panelW = 320, panelH = 120;
        // panelX centers the 320-wide panel. panelY blends from 0.3 of f_96544_ at animProgress 0
        // to the centered position at 1; with f_96544_ = 240 that is 72 at the start, 60 at the
        // end, and 30 + 36 = 66 halfway.
        int panelX = (f_96543_ - panelW) / 2;
        // Animate panel sliding into place
        int panelY = (int)((f_96544_ - panelH) / 2 * animProgress + f_96544_ * (1f - animProgress) * 0.3f);

        // Shadow
        g.m_280509_(panelX + 4, panelY + 4, panelX + panelW + 4, panelY + panelH + 4,
                    0x80000000);

        // Border color: red for interrupt, gold for non-interrupt
        int borderColor = interruptsTravel ? 0xFFCC2222 : 0xFF8B6914;
        // The border is drawn 2 pixels larger on each side, before the background, so only a
        // 2-pixel frame stays visible around it.
        g.m_280509_(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, borderColor);

        // Panel background
        int bgColor = interruptsTravel ? 0xFF1A0505 : 0xFF0D0A05;
        g.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, bgColor);

        // Title bar
        int titleBg = interruptsTravel ? 0xFF8B0000 : 0xFF3A2810;
        // The 24-pixel title bar overlaps the top of the background, and the title text at panelY
        // + 8 falls inside it.
        g.m_280509_(panelX, panelY, panelX + panelW, panelY + 24, titleBg);

        // Title text
        g.m_280137_(f_96547_, eventTitle,
                    panelX + panelW / 2, panelY + 8, 0xFFFFEE00);

        // Description word-wrapped
        java.util.List<String> lines = wrapText(eventDescription, panelW - 20);
        // Description lines start just below the title bar, are centered on the panel, and step
        // down 12 pixels each.
        int lineY = panelY + 30;
        for (String line : lines) {
            g.m_280137_(f_96547_, line, panelX + panelW / 2, lineY, 0xFFCCCCCC);
            lineY += 12;
        }

        // Resume hint for interrupt events
        if (interruptsTravel) {
            // The hint sits 32 above the panel bottom, which is panelY + 88 for the 120-high
            // panel.
            g.m_280137_(f_96547_,
                        Component.m_237115_("mivatix.event.btn.resume_hint").getString(),
                        panelX + panelW / 2, panelY + panelH - 32, 0xFF666666);
        }

        // Called last, so whatever the superclass renders is layered after the panel and on top of
        // it.
        super.m_88315_(g, mx, my, partialTick);
    }

    /**
     * Wraps greedily: the words from splitting on single spaces are appended to the current line
     * while the text measured by f_96547_.m_92895_ stays within maxWidth. When a word would
     * overflow, the current line is flushed and that word starts the next line. A word too wide
     * even alone on an empty line is emitted as its own line and leaves the current line empty.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> result = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        for (String word : words) {
            String test = line.isEmpty() ? word : line + " " + word;
            if (f_96547_.m_92895_(test) > maxWidth) {
                if (!line.isEmpty()) {
                    result.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    result.add(word);
                }
            } else {
                line = new StringBuilder(test);
            }
        }
        // Flushes the last partial line. Empty input splits into one empty word that never gets
        // added, so the result is an empty list.
        if (!line.isEmpty()) result.add(line.toString());
        return result;
    }

    /**
     * Both overrides return true only for non-interrupt events.
     */
    @Override
    public boolean m_7043_() { return !interruptsTravel; }

    @Override
    public boolean m_6913_() { return !interruptsTravel; }
}
