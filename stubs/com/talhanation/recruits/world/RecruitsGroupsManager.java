// Stand-in for Villager Recruits: RecruitsGroupsManager. Plain; only what MivaTix uses.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;

public class RecruitsGroupsManager {
    private final List<RecruitsGroup> groups = new ArrayList<>();

    /** Every group of every player; the host adds groups to this list. */
    public List<RecruitsGroup> getAllGroups() { return groups; }
}
