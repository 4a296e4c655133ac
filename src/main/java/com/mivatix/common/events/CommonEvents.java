package com.mivatix.common.events;

import com.mivatix.MivaTixMod;
import com.mivatix.common.block.TravelMagnetBlock;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.effect.ModEffects;
import com.mivatix.common.item.TrailKitItem;
import com.mivatix.common.recruits.RecruitRegistrySavedData;
import com.mivatix.common.recruits.TravelVRBridge;
import com.mivatix.common.travel.MagnetZoneTracker;
import com.mivatix.common.travel.PlayerIconRegistry;
import com.mivatix.common.travel.TravelManager;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Eventos de ciclo de vida compartilhados entre client e servidor.
 */
public class CommonEvents {

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        ModCapabilities.attachToPlayer(event);
    }

    // ── RegisterCommands ──────────────────────────────────────────────────────

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        com.mivatix.common.command.TravelCommand.register(event.getDispatcher());
    }

    // ── Sync de posições dos jogadores (~250ms) ──────────────────────────────
    private int syncTimer = 0;

    /**
     * Agenda o sync de recrutas de um jogador; o tick do jogador executa
     * o sync quando o gameTime do nível alcança o valor registrado.
     */
    private static final java.util.Map<java.util.UUID, Long> pendingSyncAt =
            new java.util.concurrent.ConcurrentHashMap<>();

    public static void scheduleRecruitSync(java.util.UUID playerUUID, long gameTime) {
        pendingSyncAt.put(playerUUID, gameTime);
    }

    /**
     * Contador de ticks por jogador para envio do RecruitSyncPacket.
     * Enviamos a cada 40 ticks (~2s).
     */
    private final java.util.Map<java.util.UUID, Integer> recruitSyncTick
            = new java.util.concurrent.ConcurrentHashMap<>();

    // ── Tick por jogador (lógica de viagem) ──────────────────────────────────
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases. Without this filter, travel logic
        // would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only server-side players continue, so every later step runs on the logical server.
        if (!(event.player instanceof net.minecraft.server.level.ServerPlayer sp)) return;
        TravelManager.tickPlayer(sp);

        // Dentro de uma zona de Magnet, aplica o efeito NO_TRAVEL por 60 ticks
        // sempre que o jogador ainda não o tiver.
        if (MagnetZoneTracker.isPlayerInZone(sp) && !sp.m_21023_(ModEffects.NO_TRAVEL.get())) {
            // The effect is reapplied only when it is absent. After the player leaves the zone,
            // the last 60-tick copy runs out within about 3 seconds at 20 ticks per second.
            sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    ModEffects.NO_TRAVEL.get(), 60, 0, false, true));
        }

        // Recarrega o cache quando o sync agendado vence
        if (TravelVRBridge.isAvailable()) {
            // Each player keeps only one pending time, because scheduleRecruitSync overwrites any
            // earlier one.
            Long syncAt = pendingSyncAt.get(sp.m_20148_());
            if (syncAt != null && sp.m_9236_().m_46467_() >= syncAt) {
                // The entry is removed before syncing so the sync fires once, not on every
                // following tick.
                pendingSyncAt.remove(sp.m_20148_());
                // Sincroniza primeiro o mapeamento de grupos, depois atualiza o cache de follow
                TravelVRBridge.syncFollowCacheWithGroups(sp.m_20148_());
                TravelVRBridge.refreshFollowCache(sp.m_284548_(), sp.m_20148_());
            }
        }
        // Refresh por interação (PlayerInteractEvent enfileira aqui para garantir main thread)
        if (TravelVRBridge.isAvailable() && interactRefreshSet.remove(sp.m_20148_())) {
            TravelVRBridge.refreshFollowCache(sp.m_284548_(), sp.m_20148_());
        }
            // Sync de recrutas a cada ~2s
            // Usa cache somente quando:
            //   1. Viagem ativa (cache populado pelo scan de partida)
            //   2. recruitUUIDs não está vazio
            // Caso contrário faz uma contagem direta.
            if (TravelVRBridge.isAvailable()) {
                // merge stores 1 for a new player and adds 1 after that. With the reset to 0
                // below, the packet goes out on ticks 40, 80, 120 and so on.
                int t = recruitSyncTick.merge(sp.m_20148_(), 1, Integer::sum);
                if (t >= 40) {
                    recruitSyncTick.put(sp.m_20148_(), 0);
                    int total, following;
                    var playerState = ModCapabilities.getState(sp);
                    // A missing capability state falls back to the direct count instead of the
                    // cache.
                    if (playerState != null && playerState.isTraveling && !playerState.recruitUUIDs.isEmpty()) {
                        // Cache das partidas
                        total     = playerState.cachedRecruitTotal;
                        following = playerState.cachedRecruitFollowing;
                    } else {
                        // Contagem direta dos recrutas do jogador
                        var summary = TravelVRBridge.countPlayerRecruits(
                                sp.m_284548_(), sp.m_20148_());
                        total     = summary.total();
                        following = summary.following();
                    }
                    com.mivatix.common.network.ModMessages.sendToPlayer(
                            new com.mivatix.common.network.packets.RecruitSyncPacket(total, following), sp);
                }
            }
    }

    // ── Tick do servidor ─────────────────────────────────────────────────────
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // The count uses END phases only, so one increment equals one server tick.
        syncTimer++;
        // At 20 ticks per second this sends positions 4 times per second.
        if (syncTimer < 5) return; // ~5 * 50ms ticks = 250ms
        syncTimer = 0;

        net.minecraft.server.MinecraftServer server =
            net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        // No player list is read while no server is running.
        if (server == null) return;

        java.util.List<net.minecraft.server.level.ServerPlayer> players =
            server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // Positions are captured once per round, so every recipient gets the same snapshot,
        // including their own entry.
        java.util.List<com.mivatix.common.network.packets.SyncPlayersPacket.PlayerInfo> infos =
            players.stream()
                .map(p -> new com.mivatix.common.network.packets.SyncPlayersPacket.PlayerInfo(
                    p.m_7755_().getString(), p.m_20185_(), p.m_20186_(), p.m_20189_()))
                .toList();

        // A single packet instance is shared by all recipients.
        com.mivatix.common.network.packets.SyncPlayersPacket pkt =
            new com.mivatix.common.network.packets.SyncPlayersPacket(infos);

        for (net.minecraft.server.level.ServerPlayer sp : players)
            com.mivatix.common.network.ModMessages.sendToPlayer(pkt, sp);
    }

    // ── Carrega/limpa as zonas de Magnets quando níveis são carregados/descarregados ──
    @SubscribeEvent
    public void onLevelLoad(net.minecraftforge.event.level.LevelEvent.Load event) {
        // Client levels are skipped. Zone data is loaded and cleared only for server levels.
        if (event.getLevel().m_5776_()) return;
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            MagnetZoneTracker.loadFromSaveData(sl);
        }
    }

    @SubscribeEvent
    public void onLevelUnload(net.minecraftforge.event.level.LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            // Zones are keyed by the dimension id string. Unloading a level drops only that
            // dimension's zones.
            MagnetZoneTracker.clearDimension(sl.m_46472_().m_135782_().toString());
        }
    }

    @SubscribeEvent
    public void onBlockPlace(net.minecraftforge.event.level.BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            net.minecraft.core.BlockPos pos = event.getPos();
            
            // Se o bloco colocado for a própria Travel Magnet
            if (event.getPlacedBlock().m_60734_() instanceof TravelMagnetBlock) {
                // Placing the Magnet itself only broadcasts. This handler does not call
                // refreshMagnet for it.
                sl.m_7654_().execute(() -> broadcastZones(sl));
                return;
            }
            
            // Fora a Magnet, só interessa este bloco quando colocado logo acima de uma Magnet
            if (!event.getPlacedBlock().m_60713_(net.minecraft.world.level.block.Blocks.f_50729_)) return;

            net.minecraft.core.BlockPos below = pos.m_7495_();
            if (event.getLevel().m_8055_(below).m_60734_() instanceof TravelMagnetBlock) {
                // EntityPlaceEvent fires after the block is set, so the refresh runs inline and
                // sees the new block.
                MagnetZoneTracker.refreshMagnet(sl, below);
                broadcastZones(sl);
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(net.minecraftforge.event.level.BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            net.minecraft.core.BlockPos pos = event.getPos();

            // Se o bloco quebrado for a própria Travel Magnet
            if (event.getState().m_60734_() instanceof TravelMagnetBlock) {
                // Breaking the Magnet broadcasts without refreshing it here, the same as
                // placement.
                sl.m_7654_().execute(() -> broadcastZones(sl));
                return;
            }

            if (!event.getState().m_60713_(net.minecraft.world.level.block.Blocks.f_50729_)) return;

            net.minecraft.core.BlockPos below = pos.m_7495_();
            if (event.getLevel().m_8055_(below).m_60734_() instanceof TravelMagnetBlock) {
                // BreakEvent fires before the block is removed. The refresh and broadcast are
                // handed to the server executor instead of running inline.
                sl.m_7654_().execute(() -> {
                    MagnetZoneTracker.refreshMagnet(sl, below);
                    broadcastZones(sl);
                });
            }
        }
    }

    // ── Auto-reload de configs quando o servidor inicia ───────────────────────
    @SubscribeEvent
    public void onServerStarting(net.minecraftforge.event.server.ServerStartingEvent event) {
        // The config is loaded before the resolve steps that follow it.
        TravelConfig.load();
        TravelConfig.resolveBoatItems();
        TravelConfig.resolveOceanBiomes(event.getServer().m_129783_().m_9598_()
                .m_175515_(net.minecraft.core.registries.Registries.f_256952_));
        TravelVRBridge.init();
        // Any exception from the biome speed config is swallowed, so server start goes on. It is
        // the only guarded step.
        try { com.mivatix.common.config.BiomeSpeedConfig.load(); } catch (Exception ignored) {}
        PlayerIconRegistry.reloadAll();
        MivaTixMod.LOGGER.info("[MivaTix] Configs auto-reloaded on server start.");
    }

    // ── Sync ao jogador que entra ─────────────────────────────────────────────
    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof net.minecraft.server.level.ServerPlayer sp)) return;

        // The icon is loaded before the lookups below so the joining player's own icon can be
        // found.
        PlayerIconRegistry.loadIcon(sp.m_7755_().getString());

        com.mivatix.common.network.ModMessages.sendToPlayer(
                new com.mivatix.common.network.packets.ReloadConfigPacket(), sp);

        // Sincroniza zonas conhecidas para ele
        net.minecraft.server.MinecraftServer s = sp.m_20194_();
        if (s != null) {
            // The packet carries the zones of every level, not just the level the player joined.
            com.mivatix.common.network.ModMessages.sendToPlayer(
                    new com.mivatix.common.network.packets.SyncZonesPacket(allZones(s)), sp);

            // Envia os ícones conhecidos dos jogadores online para o novo jogador
            byte[] ownIcon = PlayerIconRegistry.getIcon(sp.m_7755_().getString());
            // The list includes the joining player. Their own icon reaches them through the first
            // branch.
            for (net.minecraft.server.level.ServerPlayer p : s.m_6846_().m_11314_()) {
                byte[] iconData = PlayerIconRegistry.getIcon(p.m_7755_().getString());
                if (iconData != null) {
                    com.mivatix.common.network.ModMessages.sendToPlayer(
                            new com.mivatix.common.network.packets.PlayerIconSyncPacket(
                                    p.m_7755_().getString(), iconData), sp);
                }
                // ...e o ícone do novo jogador para os que já estavam online
                if (ownIcon != null && p != sp) {
                    com.mivatix.common.network.ModMessages.sendToPlayer(
                            new com.mivatix.common.network.packets.PlayerIconSyncPacket(
                                    sp.m_7755_().getString(), ownIcon), p);
                }
            }
        }
    }

    // ── Clona capability ao respawnar ───────────────────────────────────────────
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Only deaths copy state. Clones for any other reason return here.
        if (!event.isWasDeath()) return;
        
        // As capabilities do jogador morto precisam ser reativadas para a cópia
        net.minecraft.world.entity.player.Player orig = event.getOriginal();
        net.minecraft.world.entity.player.Player next = event.getEntity();
        
        // The dead player's capabilities must be revived to be read, then invalidated again once
        // the copy is done.
        orig.reviveCaps();
        
        com.mivatix.common.travel.PlayerTravelState oldState =
                com.mivatix.common.capability.ModCapabilities.getState(orig);
        com.mivatix.common.travel.PlayerTravelState newState =
                com.mivatix.common.capability.ModCapabilities.getState(next);
                
        // If either state is missing, nothing is copied.
        if (oldState != null && newState != null) {
            newState.copyFrom(oldState);
        }
        
        orig.invalidateCaps();
        
        // Reseta o estado de viagem do novo jogador após a cópia
        if (newState != null) newState.reset();
    }

    // ── Registro de recrutas ao entrarem no nível ────────────────────────────

    @SubscribeEvent
    public void onEntityJoin(net.minecraftforge.event.entity.EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!TravelVRBridge.isAvailable()) return;
        net.minecraft.world.entity.Entity e = event.getEntity();
        if (!TravelVRBridge.isRecruitEntity(e)) return;
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            java.util.UUID owner = TravelVRBridge.getOwnerUUID(e);
            // Recruits with no owner are never registered.
            if (owner != null) {
                RecruitRegistrySavedData.get(sl)
                        .registerRecruit(owner, e.m_20148_());
                TravelVRBridge.refreshSingleRecruit(e);
            }
        }
    }

    @SubscribeEvent
    public void onLivingDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!TravelVRBridge.isAvailable()) return;
        net.minecraft.world.entity.LivingEntity e = event.getEntity();
        if (!TravelVRBridge.isRecruitEntity(e)) return;
        if (e.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
            java.util.UUID owner = TravelVRBridge.getOwnerUUID(e);
            if (owner != null) {
                // The recruit is removed from both the saved registry and the follow cache, so
                // neither keeps a dead entry.
                RecruitRegistrySavedData.get(sl).unregisterRecruit(owner, e.m_20148_());
                TravelVRBridge.removeFromCache(owner, e.m_20148_());
            }
        }
    }

    // ── Refresh de cache após interação com um recruta ───────────────────────
    @SubscribeEvent
    public void onPlayerInteractEntity(
            net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return;
        if (!TravelVRBridge.isAvailable()) return;
        net.minecraft.world.entity.Entity target = event.getTarget();
        if (!TravelVRBridge.isRecruitEntity(target)) return;
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            // Agenda o refresh do cache do jogador para o próximo tick dele
            interactRefreshSet.add(java.util.UUID.fromString(event.getEntity().m_20149_()));
        }
    }

    // ── Uso do Trail Kit interrompido quando o jogador sofre dano ────────────
    @SubscribeEvent
    public void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (!(event.getEntity() instanceof net.minecraft.server.level.ServerPlayer sp)) return;
        // Zero or negative damage never interrupts the kit.
        if (event.getAmount() <= 0) return; // Ignora dano 0
        net.minecraft.world.item.ItemStack item = sp.m_21211_();
        if (item.m_41720_() instanceof TrailKitItem) {
            // Dano real durante o uso do kit interrompe o uso do item
            sp.m_5810_();
            sp.m_240418_(net.minecraft.network.chat.Component
                    .m_237115_("mivatix.msg.interrupted")
                    .m_130940_(net.minecraft.ChatFormatting.RED), true);
        }
    }

    // UUIDs de players que interagiram com recruta, aguardando refresh
    private final java.util.Set<java.util.UUID> interactRefreshSet
            = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Envia as zonas de todos os níveis para todos os jogadores, após mudar as de um nível. */
    private static void broadcastZones(net.minecraft.server.level.ServerLevel sl) {
        // One packet is built and sent to every player on the server.
        com.mivatix.common.network.packets.SyncZonesPacket pkt =
                new com.mivatix.common.network.packets.SyncZonesPacket(allZones(sl.m_7654_()));
        for (net.minecraft.server.level.ServerPlayer sp : sl.m_7654_().m_6846_().m_11314_()) {
            com.mivatix.common.network.ModMessages.sendToPlayer(pkt, sp);
        }
    }

    /** As zonas de todos os níveis: o cliente troca a lista inteira a cada SyncZonesPacket. */
    private static java.util.List<MagnetZoneTracker.MagnetZone> allZones(net.minecraft.server.MinecraftServer s) {
        // With no zones the list is empty, and the client replaces its whole list with it.
        java.util.List<MagnetZoneTracker.MagnetZone> zones = new java.util.ArrayList<>();
        for (net.minecraft.server.level.ServerLevel level : s.m_129785_())
            zones.addAll(MagnetZoneTracker.getZones(MagnetZoneTracker.dim(level)));
        return zones;
    }
}
