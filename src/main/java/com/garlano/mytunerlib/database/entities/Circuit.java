package com.garlano.mytunerlib.database.entities;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `circuit` (CircuitDao). */
public final class Circuit extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long key;
    public final long problem;
    public final long eventReminder;
    public final com.garlano.mytunerlib.database.entities.states.api.ApiRequest computed;
    public final String teamName;
    public final String stopped;
    public final String programReminder;

    public Circuit(long key, long problem, long eventReminder, com.garlano.mytunerlib.database.entities.states.api.ApiRequest computed, String teamName, String stopped, String programReminder) {
        this.key = key;
        this.problem = problem;
        this.eventReminder = eventReminder;
        this.computed = computed;
        this.teamName = teamName;
        this.stopped = stopped;
        this.programReminder = programReminder;
    }

    @Override
    public long getKey() {
        return key;
    }

    @Override
    public BaseItem getGroup() {
        return GROUP;
    }
}
