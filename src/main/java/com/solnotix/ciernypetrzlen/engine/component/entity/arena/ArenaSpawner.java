package com.solnotix.ciernypetrzlen.engine.component.entity.arena;

// SKELETON: being written
public abstract class ArenaSpawner {
    public abstract void tick();
    public abstract boolean isStarted();
    public abstract void start();
    public abstract boolean finished();
}
