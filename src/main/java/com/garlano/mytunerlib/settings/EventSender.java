/*
 * Turns an event object into one call on a RequestClient, choosing the call by the event's runtime
 * type. Most branches build a Gson JsonObject from the event's getters, serialize it to text, look
 * up a target through StringCache, and pass the name, the raw name, the body and the target to
 * execute with an empty map. Download progress instead sends an empty body and carries its two
 * values in the map. Sync, clear and program events go to their own client methods. The client is
 * built once in the constructor and shared by every send call.
 */
package com.garlano.mytunerlib.settings;

import com.garlano.mytunerlib.common.StringCache;
import com.garlano.mytunerlib.codec.StringCodec;
import com.garlano.mytunerlib.dns.IpPreference.EmptyResult;
import com.garlano.mytunerlib.dns.IpPreference.Ipv4Only;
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
import com.garlano.mytunerlib.tracking.events.ControlsEvent;
import com.garlano.mytunerlib.tracking.player.download.DownloadProgressEvent;
import com.garlano.mytunerlib.tracking.events.playback.EndTimeEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class EventSender {
   /**
    * Built once per sender from the constructor arguments; every branch of send goes through this
    * one instance.
    */
   public final RequestClient client;
   /**
    * Kept as given; send reads only the client, and the same config object is also passed into the
    * client.
    */
   public final PlayerConfig config;

   /**
    * RequestClient receives secondaryProvider as its third argument and primaryProvider as its
    * fourth, the reverse of this constructor's order, so keep the mapping in mind when changing
    * either signature.
    */
   public EventSender(PlayerConfig config, Base64Codec codec, Function0 primaryProvider, String label, Function0 secondaryProvider) {
      this.config = config;
      this.client = new RequestClient(config, codec, secondaryProvider, primaryProvider, label);
   }

   // Builds the request that matches the event's type and hands it to the client.
   public final Object send(JsonBaseElement event, Continuation continuation) {
      // Continuation-passing form: whatever Object the chosen client call returns is handed back
      // unchanged. The instanceof chain is tested top to bottom, so the first type that matches
      // wins.
      RequestClient client = this.client;
      Object result;
      if (event instanceof ProgramEvent) {
         // Program events need no body here; the client method takes the typed event directly.
         result = client.sendProgramEvent((ProgramEvent) event, continuation);
      } else if (event instanceof ControlsEvent) {
         ControlsEvent controlsEvent = (ControlsEvent) event;
         // The target comes from the client's cache under this lookup key. The controls, list
         // detail, end time and reminder branches all use this key; only download progress uses a
         // different one.
         String target = StringCache.lookup("disable_ads", client.getCache());
         // execute gets both the decoded form and the raw literal of the same name as its first
         // two arguments.
         String decodedName = StringCodec.decode("enjoy_no");
         JsonObject json = new JsonObject();
         Integer close = controlsEvent.getClientId();
         // getClientId may return null; Gson's addProperty stores a null Number as JSON null
         // rather than skipping the key.
         json.addProperty(StringCodec.decode("close"), close);
         Iterable controls = controlsEvent.getCategories();
         ControlJsonSerializer serializer = ControlJsonSerializer.INSTANCE;
         JsonArray controlsArray = new JsonArray();
         // Each category is converted by ControlJsonSerializer and cast to JsonElement; a
         // serializer result of any other type fails here with ClassCastException.
         for (Object item : controls) {
            controlsArray.add((JsonElement) serializer.invoke(item));
         }
         json.add(StringCodec.decode("controls"), controlsArray);
         // The subscribe array is added only when there are exclude ids, so an empty list leaves
         // the key out entirely instead of writing [].
         if (!controlsEvent.getExclude_ids().isEmpty()) {
            Iterable subscriptions = controlsEvent.getExclude_ids();
            JsonArray subscriptionsArray = new JsonArray();
            for (Number number : (Iterable<Number>) subscriptions) {
               // Each id is narrowed with intValue, so a long such as 4294967297 arrives as 1.
               subscriptionsArray.add(Integer.valueOf(number.intValue()));
            }
            json.add(StringCodec.decode("subscribe"), subscriptionsArray);
         }
         Integer changed = controlsEvent.getSubcategory_id();
         // A null subcategory id omits the changed key entirely, unlike the neighbouring fields.
         if (changed != null) {
            json.addProperty(StringCodec.decode("changed"), changed);
         }
         Integer feed = controlsEvent.getCount();
         // feed, large, artist_display_name and interest_id are added unconditionally, so null
         // getter values become JSON nulls.
         json.addProperty(StringCodec.decode("feed"), feed);
         Long large = controlsEvent.getGenre_slug();
         json.addProperty(StringCodec.decode("large"), large);
         String artistDisplayName = controlsEvent.getCategory_id();
         json.addProperty(StringCodec.decode("artist_display_name"), artistDisplayName);
         String interestId = controlsEvent.getLanguage_tag();
         json.addProperty(StringCodec.decode("interest_id"), interestId);
         // No query parameters are passed, and the two trailing arguments are null; the serialized
         // JSON text goes in as the third argument.
         result = client.execute(decodedName, "enjoy_no", json.toString(), target, MapsKt.emptyMap(), null, null, continuation);
      } else if (event instanceof ListDetailRequest) {
         ListDetailRequest request = (ListDetailRequest) event;
         String target = StringCache.lookup("disable_ads", client.getCache());
         String decodedName = StringCodec.decode("origin_of_search");
         JsonObject json = new JsonObject();
         // Keys in this branch come from StringCache.lookup against the request's own session
         // rather than from StringCodec.decode, so each key depends on what that session holds.
         String itemsKey = StringCache.lookup("alarm_iv", request.getSession());
         Iterable items = request.items;
         // The item serializer is constructed with the request itself, and so is the duplicate
         // serializer below; each list becomes an array with one element per entry in iteration
         // order, and an empty list gives [].
         RadioListJsonSerializer itemSerializer = new RadioListJsonSerializer(request);
         JsonArray itemsArray = new JsonArray();
         for (Object item : items) {
            itemsArray.add((JsonElement) itemSerializer.invoke(item));
         }
         json.add(itemsKey, itemsArray);
         json.addProperty(StringCache.lookup("radios", request.getSession()), request.radios);
         json.addProperty(StringCache.lookup("remove", request.getSession()), request.remove);
         json.addProperty(StringCache.lookup("share", request.getSession()), request.share);
         json.addProperty(StringCache.lookup("total", request.getSession()), request.total);
         json.addProperty(StringCache.lookup("radio_stations", request.getSession()), request.radioStations);
         json.addProperty(StringCache.lookup("radios_cities", request.getSession()), Integer.valueOf(request.radiosCities));
         json.addProperty(StringCache.lookup("radios_genres", request.getSession()), request.radiosGenres);
         json.addProperty(StringCache.lookup("rater_enabled", request.getSession()), request.raterEnabled);
         String duplicatesKey = StringCache.lookup("duplicate", request.getSession());
         Iterable duplicates = request.duplicates;
         ListDetailItemSerializer duplicateSerializer = new ListDetailItemSerializer(request);
         JsonArray duplicatesArray = new JsonArray();
         for (Object item : duplicates) {
            duplicatesArray.add((JsonElement) duplicateSerializer.invoke(item));
         }
         json.add(duplicatesKey, duplicatesArray);
         json.addProperty(StringCache.lookup("interest_id", request.getSession()), request.interestId);
         result = client.execute(decodedName, "origin_of_search", json.toString(), target, MapsKt.emptyMap(), null, null, continuation);
      } else if (event instanceof DownloadProgressEvent) {
         DownloadProgressEvent progressEvent = (DownloadProgressEvent) event;
         // Download progress looks up its target under a different cache key from the other
         // branches.
         String target = StringCache.lookup("device_type", client.getCache());
         // The body is an empty string; favorites and current travel in the map argument under
         // decoded keys, and Kotlin's mapOf keeps them in insertion order.
         result = client.execute(StringCodec.decode("download_progress_percentage"), "download_progress_percentage", "", target,
               MapsKt.mapOf(TuplesKt.to(StringCodec.decode("favorites"), progressEvent.favorites), TuplesKt.to(StringCodec.decode("current"), progressEvent.current)), null, null, continuation);
      } else if (event instanceof SyncEvent) {
         // The event's contents are not read: sync gets the Ipv4Only preference and a new
         // SyncRequestTask wrapping this client on every call.
         result = client.sync(Ipv4Only.INSTANCE, new SyncRequestTask(client, null), continuation);
      } else if (event instanceof EndTimeEvent) {
         EndTimeEvent endTimeEvent = (EndTimeEvent) event;
         String target = StringCache.lookup("disable_ads", client.getCache());
         String decodedName = StringCodec.decode("end_time");
         JsonObject json = new JsonObject();
         Integer selectedCountry = endTimeEvent.getClientId();
         // A null client id is still sent, as JSON null, in this one-field object.
         json.addProperty(StringCodec.decode("extra_selected_country"), selectedCountry);
         result = client.execute(decodedName, "end_time", json.toString(), target, MapsKt.emptyMap(), null, null, continuation);
      } else if (event instanceof ClearEvent) {
         // Clear also ignores the event's fields and passes the EmptyResult singleton.
         result = client.clear(EmptyResult.INSTANCE, continuation);
      } else {
         // Any type outside the eight handled ones, and a null event, ends here and throws
         // NoWhenBranchMatchedException, so a new event class needs its own branch above.
         if (!(event instanceof ReminderOpenedEvent)) {
            throw new NoWhenBranchMatchedException();
         }
         ReminderOpenedEvent reminderEvent = (ReminderOpenedEvent) event;
         String target = StringCache.lookup("disable_ads", client.getCache());
         String decodedName = StringCodec.decode("app_opened_by_reminder");
         JsonObject json = new JsonObject();
         // Coordinates go out as doubles and the size as integers, each under a key from
         // ReminderFieldNames; a null position throws NullPointerException here.
         json.addProperty(ReminderFieldNames.xKey(), Double.valueOf(reminderEvent.position.x));
         json.addProperty(ReminderFieldNames.yKey(), Double.valueOf(reminderEvent.position.y));
         json.addProperty(ReminderFieldNames.widthKey(), Integer.valueOf(reminderEvent.position.width));
         json.addProperty(ReminderFieldNames.heightKey(), Integer.valueOf(reminderEvent.position.height));
         result = client.execute(decodedName, "app_opened_by_reminder", json.toString(), target, MapsKt.emptyMap(), null, null, continuation);
      }
      return result;
   }
}
