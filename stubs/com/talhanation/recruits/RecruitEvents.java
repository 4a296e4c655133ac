// Stand-in for Villager Recruits: RecruitEvents. Plain; only what MivaTix uses.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsGroupsManager;

import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RecruitEvents {
    /** The running server's recruit groups; a new, empty manager each time a server starts. */
    public static RecruitsGroupsManager recruitsGroupsManager;

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) { recruitsGroupsManager = new RecruitsGroupsManager(); }
}
