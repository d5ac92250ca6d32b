/*
 * Stores a web event in the web table. It adds one JSON column for the web analysis to the shared
 * columns of EventSyncableEntity; setCustomData writes that column and getWebAnalysis parses it
 * back.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.WebAnalysis;
import com.zalrobex.weplansdk.WebData;
import com.zalrobex.weplansdk.WebEvent;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "web")
public final class WebEntity extends EventSyncableEntity<WebEvent> implements WebData {

    public int getId() {
        return getRowId();
    }

    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String WEB = "web";

        private Field() {}
    }

    @DatabaseField(columnName = Field.WEB)
    private String web;

    @Override
    public WebAnalysis getWebAnalysis() {
        String web = this.web;
        // A null column, or a parse that returns null, gives WebAnalysis.Default.DEFAULT instead
        // of null.
        WebAnalysis webAnalysis = (web == null) ? null : WebAnalysis.Companion.fromJsonString(web);
        return (webAnalysis == null) ? WebAnalysis.Default.DEFAULT : webAnalysis;
    }

    @Override
    public void setCustomData(WebEvent data) {
        // getWebAnalysis of the event must be non-null, because toJsonString is called on it
        // directly.
        this.web = data.getWebAnalysis().toJsonString();
    }

    public String toDebugString() {
        return WebData.DefaultImpls.toDebugString(this);
    }
}
