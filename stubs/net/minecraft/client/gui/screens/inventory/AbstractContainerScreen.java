// Stand-in for Minecraft 1.20.1: AbstractContainerScreen. Plain; only what MivaTix uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97729_ = 6;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;
    protected final Component f_169604_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    @Override public T getMenu() { return menu; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /** Background, widgets, then the labels with the pose moved to the panel's corner. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280168_().pushPose();
        g.m_280168_().translate(f_97735_, f_97736_, 0);
        for (Slot slot : menu.f_38839_) g.m_280480_(slot.m_7993_(), slot.x, slot.y);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().popPose();
    }

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, 8, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0x404040, false);
    }

    /** The hovered slot's item name, next to the mouse. */
    protected void m_280072_(GuiGraphics g, int x, int y) {
        for (Slot slot : menu.f_38839_) {
            int sx = f_97735_ + slot.x, sy = f_97736_ + slot.y;
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_() && x >= sx && x < sx + 16 && y >= sy && y < sy + 16) {
                String name = stack.m_41786_().getString();
                g.m_280509_(x + 8, y - 12, x + 12 + f_96547_.m_92895_(name), y, 0xF0100010);
                g.m_280056_(f_96547_, name, x + 10, y - 10, 0xFFFFFF, true);
            }
        }
    }

    /** Closing the screen closes the menu: the client's copy, then the server's. */
    @Override
    public void removed() {
        menu.m_6877_(minecraft.f_91074_);
        ServerPlayer sp = minecraft.f_91074_.getServerPlayer();
        sp.f_8924_.execute(sp::doCloseContainer);
    }
}
