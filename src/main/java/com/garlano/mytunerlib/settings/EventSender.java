package com.garlano.mytunerlib.settings;

import com.garlano.mytunerlib.common.StringCache;
import com.garlano.mytunerlib.codec.StringCodec;
import com.garlano.mytunerlib.dns.EmptyResult;
import com.garlano.mytunerlib.dns.Ipv4Only;
import com.garlano.mytunerlib.network.ClearEvent;
import com.garlano.mytunerlib.network.RequestClient;
import com.garlano.mytunerlib.network.SyncEvent;
import com.garlano.mytunerlib.data.api.SyncRequestTask;
import com.garlano.mytunerlib.config.PlayerConfig;
import com.garlano.mytunerlib.events.reminder.ReminderOpenedEvent;
import com.garlano.mytunerlib.events.reminder.keys.ReminderFieldNames;
import com.garlano.mytunerlib.explore.home.detail.ListDetailItemSerializer;
import com.garlano.mytunerlib.network.flow.RadioListJsonSerializer;
import com.garlano.mytunerlib.cellinfo2.ListDetailRequest;
import com.garlano.mytunerlib.base.json.JsonBaseElement;
import com.garlano.mytunerlib.data.codec.base64.Base64Codec;
import com.garlano.mytunerlib.tracking.ProgramEvent;
import com.garlano.mytunerlib.tracking.player.ControlsEvent;
import com.garlano.mytunerlib.tracking.player.download.DownloadProgressEvent;
import com.garlano.mytunerlib.tracking.player.download.EndTimeEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class EventSender {
   public final RequestClient client;
   public final PlayerConfig config;

   public EventSender(PlayerConfig config, Base64Codec codec, Function0 primaryProvider, String label, Function0 secondaryProvider) {
      this.config = config;
      this.client = new RequestClient(config, codec, secondaryProvider, primaryProvider, label);
   }

   // Builds the request that matches the event's type and hands it to the client.
   public final Object send(JsonBaseElement event, Continuation continuation) {
      RequestClient client = this.client;
      Object result;
      if (event instanceof ProgramEvent) {
         result = client.sendProgramEvent((ProgramEvent) event, continuation);
      } else if (event instanceof ControlsEvent) {
         ControlsEvent controlsEvent = (ControlsEvent) event;
         String target = StringCache.resolve("disable_ads", client.stringTable);
         String decodedName = StringCodec.decode("enjoy_no");
         JsonObject json = new JsonObject();
         Integer close = controlsEvent.close;
         json.addProperty(StringCodec.decode("close"), close);
         Iterable controls = controlsEvent.controls;
         ControlJsonSerializer serializer = ControlJsonSerializer.INSTANCE;
         JsonArray controlsArray = new JsonArray();
         for (Object item : controls) {
            controlsArray.add((JsonElement) serializer.invoke(item));
         }
         json.add(StringCodec.decode("controls"), controlsArray);
         if (!controlsEvent.subscriptions.isEmpty()) {
            Iterable subscriptions = controlsEvent.subscriptions;
            JsonArray subscriptionsArray = new JsonArray();
            for (Number number : (Iterable<Number>) subscriptions) {
               subscriptionsArray.add(Integer.valueOf(number.intValue()));
            }
            json.add(StringCodec.decode("subscribe"), subscriptionsArray);
         }
         Integer changed = controlsEvent.changed;
         if (changed != null) {
            json.addProperty(StringCodec.decode("changed"), changed);
         }
         Integer feed = controlsEvent.feed;
         json.addProperty(StringCodec.decode("feed"), feed);
         Long large = controlsEvent.large;
         json.addProperty(StringCodec.decode("large"), large);
         String artistDisplayName = controlsEvent.artistDisplayName;
         json.addProperty(StringCodec.decode("artist_display_name"), artistDisplayName);
         String interestId = controlsEvent.interestId;
         json.addProperty(StringCodec.decode("interest_id"), interestId);
         result = RequestClient.sendRequest$default(client, decodedName, "enjoy_no", json.toString(), target, MapsKt.emptyMap(), null, continuation, 80);
      } else if (event instanceof ListDetailRequest) {
         ListDetailRequest request = (ListDetailRequest) event;
         String target = StringCache.resolve("disable_ads", client.stringTable);
         String decodedName = StringCodec.decode("origin_of_search");
         JsonObject json = new JsonObject();
         String itemsKey = StringCache.resolve("alarm_iv", request.stringTable);
         Iterable items = request.items;
         RadioListJsonSerializer itemSerializer = RadioListJsonSerializer.INSTANCE;
         JsonArray itemsArray = new JsonArray();
         for (Object item : items) {
            itemsArray.add((JsonElement) itemSerializer.invoke(item));
         }
         json.add(itemsKey, itemsArray);
         json.addProperty(StringCache.resolve("radios", request.stringTable), request.radios);
         json.addProperty(StringCache.resolve("remove", request.stringTable), request.remove);
         json.addProperty(StringCache.resolve("share", request.stringTable), request.share);
         json.addProperty(StringCache.resolve("total", request.stringTable), request.total);
         json.addProperty(StringCache.resolve("radio_stations", request.stringTable), request.radioStations);
         json.addProperty(StringCache.resolve("radios_cities", request.stringTable), Integer.valueOf(request.radiosCities));
         json.addProperty(StringCache.resolve("radios_genres", request.stringTable), request.radiosGenres);
         json.addProperty(StringCache.resolve("rater_enabled", request.stringTable), request.raterEnabled);
         String duplicatesKey = StringCache.resolve("duplicate", request.stringTable);
         Iterable duplicates = request.duplicates;
         ListDetailItemSerializer duplicateSerializer = new ListDetailItemSerializer(request);
         JsonArray duplicatesArray = new JsonArray();
         for (Object item : duplicates) {
            duplicatesArray.add((JsonElement) duplicateSerializer.invoke(item));
         }
         json.add(duplicatesKey, duplicatesArray);
         json.addProperty(StringCache.resolve("interest_id", request.stringTable), request.interestId);
         result = RequestClient.sendRequest$default(client, decodedName, "origin_of_search", json.toString(), target, MapsKt.emptyMap(), null, continuation,
               80);
      } else if (event instanceof DownloadProgressEvent) {
         DownloadProgressEvent progressEvent = (DownloadProgressEvent) event;
         String target = StringCache.resolve("device_type", client.stringTable);
         result = RequestClient.sendRequest$default(client, StringCodec.decode("download_progress_percentage"), "download_progress_percentage", "", target,
               MapsKt.mapOf(TuplesKt.to(StringCodec.decode("favorites"), progressEvent.favorites), TuplesKt.to(StringCodec.decode("current"), progressEvent.current)),
               null, continuation, 80);
      } else if (event instanceof SyncEvent) {
         result = client.sync(Ipv4Only.INSTANCE, new SyncRequestTask(client, null), continuation);
      } else if (event instanceof EndTimeEvent) {
         EndTimeEvent endTimeEvent = (EndTimeEvent) event;
         String target = StringCache.resolve("disable_ads", client.stringTable);
         String decodedName = StringCodec.decode("end_time");
         JsonObject json = new JsonObject();
         Integer selectedCountry = endTimeEvent.selectedCountry;
         json.addProperty(StringCodec.decode("extra_selected_country"), selectedCountry);
         result = RequestClient.sendRequest$default(client, decodedName, "end_time", json.toString(), target, MapsKt.emptyMap(), null, continuation, 80);
      } else if (event instanceof ClearEvent) {
         result = client.clear(EmptyResult.INSTANCE, continuation);
      } else {
         if (!(event instanceof ReminderOpenedEvent)) {
            throw new NoWhenBranchMatchedException();
         }
         ReminderOpenedEvent reminderEvent = (ReminderOpenedEvent) event;
         String target = StringCache.resolve("disable_ads", client.stringTable);
         String decodedName = StringCodec.decode("app_opened_by_reminder");
         JsonObject json = new JsonObject();
         json.addProperty(ReminderFieldNames.xKey(), Double.valueOf(reminderEvent.position.x));
         json.addProperty(ReminderFieldNames.yKey(), Double.valueOf(reminderEvent.position.y));
         json.addProperty(ReminderFieldNames.widthKey(), Integer.valueOf(reminderEvent.position.width));
         json.addProperty(ReminderFieldNames.heightKey(), Integer.valueOf(reminderEvent.position.height));
         result = RequestClient.sendRequest$default(client, decodedName, "app_opened_by_reminder", json.toString(), target, MapsKt.emptyMap(), null,
               continuation, 80);
      }
      return result;
   }
}
