-- The bundled catalogue: the build turns this file into the SQLite asset ituner.sqlite.
-- Schema of DaoMaster (version 1047000); data as the radio directory served it at timestamp 1764000000.
PRAGMA user_version = 1047000;
CREATE TABLE "country" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"FLAG_URL" TEXT,"CODE" TEXT,"USE_STATES" INTEGER,"SHOW_IN_LIST" INTEGER);
CREATE TABLE "state" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"COUNTRY" INTEGER);
CREATE TABLE "city" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"STATE" INTEGER,"COUNTRY" INTEGER,"LATITUDE" REAL,"LONGITUDE" REAL);
CREATE TABLE "genre" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT);
CREATE TABLE "stream" ("ID" INTEGER PRIMARY KEY ,"RADIO" INTEGER,"QUALITY" INTEGER,"URL" TEXT,"RANK" INTEGER,"PARAMS_JSON" TEXT);
CREATE TABLE "radio" ("ID" INTEGER PRIMARY KEY ,"ORD" INTEGER,"NAME" TEXT,"IMAGE_URL" TEXT,"HIDDEN" INTEGER,"HAS_METADATA" INTEGER,"IGNORE_METADATA" INTEGER,"GEOLOCATION_CODES" TEXT,"REGIONAL_SLUG" TEXT,"STATUS" TEXT,"COUNTRY" INTEGER);
CREATE TABLE "radios_cities" ("RADIO" INTEGER,"CITY" INTEGER,"FREQUENCY" TEXT);
CREATE TABLE "radios_genres" ("RADIO" INTEGER,"GENRE" INTEGER);
CREATE TABLE "radio_list" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"RANK" INTEGER);
CREATE TABLE "radio_list_detail" ("RANK" INTEGER,"RADIO" INTEGER,"RADIO_LIST" INTEGER);
CREATE TABLE "podcasts" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"ARTIST" TEXT,"DESCRIPTION" TEXT,"IMAGE_URL" TEXT);
CREATE TABLE "user_selected_entities" ("ID" INTEGER,"TYPE" INTEGER,"SUBTYPE" INTEGER,"TIMESTAMP" INTEGER,"N_ORD" INTEGER);
CREATE UNIQUE INDEX IDX_user_selected_entities_ID_TYPE_SUBTYPE ON "user_selected_entities" ("ID" ASC,"TYPE" ASC,"SUBTYPE" ASC);
CREATE TABLE "settings" ("KEY" TEXT PRIMARY KEY NOT NULL ,"VALUE" TEXT);
CREATE TABLE "operation" ("ID" INTEGER PRIMARY KEY );
CREATE TABLE "app_usage_event" ("ID" INTEGER PRIMARY KEY ,"SESSION_ID" TEXT,"DATE" TEXT,"STARTUP" INTEGER);
CREATE TABLE "app_playback_event" ("ID" INTEGER PRIMARY KEY ,"RADIO" INTEGER,"START_DATE" TEXT,"PLAY_DATE" TEXT,"END_DATE" TEXT,"SUCCESS" INTEGER,"STREAM" INTEGER,"STREAM_URL" TEXT,"METADATA" INTEGER,"ERROR_DOMAIN" TEXT,"ERROR_CODE" TEXT,"ERROR_DESCRIPTION" TEXT,"SOURCE" TEXT);
CREATE TABLE "app_song_event" ("ID" INTEGER PRIMARY KEY ,"RADIO" INTEGER,"SONG" INTEGER,"METADATA" TEXT,"START_DATE" TEXT,"END_DATE" TEXT,"WAS_ZAPPING" INTEGER,"INCREASED_VOLUME" INTEGER);
CREATE TABLE "app_podcast_event" ("ID" INTEGER PRIMARY KEY ,"PODCAST" INTEGER,"EPISODE" INTEGER,"TIME_PLAYED" INTEGER,"START_DATE" TEXT,"PLAY_DATE" TEXT,"SUCCESS" INTEGER);
CREATE TABLE "app_volume_change_event" ("ID" INTEGER PRIMARY KEY ,"START_DATE" TEXT,"START_VOLUME" REAL,"END_VOLUME" REAL);
INSERT INTO country VALUES (1,'Honduras','','HN',1,1),
  (2,'Guatemala','','GT',0,1),
  (3,'El Salvador','','SV',0,1);
INSERT INTO state VALUES (1,'Francisco Morazan',1),
  (2,'Cortes',1),
  (3,'Atlantida',1),
  (4,'Guatemala',2),
  (5,'San Salvador',3);
INSERT INTO city VALUES (1,'Tegucigalpa',1,1,14.0818,-87.2068),
  (2,'San Pedro Sula',2,1,15.5042,-88.025),
  (3,'La Ceiba',3,1,15.7597,-86.7822),
  (4,'Guatemala City',4,2,14.6349,-90.5069),
  (5,'San Salvador',5,3,13.6929,-89.2182);
INSERT INTO genre VALUES (1,'News'),
  (2,'Pop'),
  (3,'Tropical'),
  (4,'Christian');
INSERT INTO radio VALUES (101,1,'Radio Capital Noticias','http://127.0.0.1:8080/radios/101.png',0,0,0,'HN','radio-capital-noticias','',1),
  (102,2,'Estereo Sampedrano','http://127.0.0.1:8080/radios/102.png',0,1,0,'HN','estereo-sampedrano','',1),
  (103,3,'Tropical Ceibena','http://127.0.0.1:8080/radios/103.png',0,1,0,'HN','tropical-ceibena','',1),
  (104,4,'Pop Capitalina','http://127.0.0.1:8080/radios/104.png',0,1,0,'HN','pop-capitalina','',1),
  (105,5,'Voz Celeste','http://127.0.0.1:8080/radios/105.png',0,1,0,'HN','voz-celeste','',1),
  (201,1,'Radio Chapina','http://127.0.0.1:8080/radios/201.png',0,0,0,'GT','radio-chapina','',2),
  (301,1,'Cuscatlan FM','http://127.0.0.1:8080/radios/301.png',0,0,0,'SV','cuscatlan-fm','',3);
INSERT INTO stream VALUES (1011,101,128,'http://127.0.0.1:8080/streams/101',1,''),
  (1012,101,64,'http://127.0.0.1:8080/streams/101-low',2,''),
  (1021,102,128,'http://127.0.0.1:8080/streams/102.pls',1,''),
  (1031,103,96,'http://127.0.0.1:8080/streams/103.m3u',1,''),
  (1041,104,128,'http://127.0.0.1:8080/streams/104',1,'{"app":"radios"}'),
  (1051,105,64,'http://127.0.0.1:8080/streams/105',1,''),
  (2011,201,128,'http://127.0.0.1:8080/streams/201',1,''),
  (3011,301,128,'http://127.0.0.1:8080/streams/301',1,'');
INSERT INTO radios_cities VALUES (101,1,'94.1 FM'),
  (102,2,'101.5 FM'),
  (102,1,'99.3 FM'),
  (103,3,'88.7 FM'),
  (104,1,'105.7 FM'),
  (105,2,'92.9 FM'),
  (201,4,'96.1 FM'),
  (301,5,'102.9 FM');
INSERT INTO radios_genres VALUES (101,1),
  (102,2),
  (102,3),
  (103,3),
  (104,2),
  (105,4),
  (201,2),
  (301,2),
  (301,3);
INSERT INTO radio_list VALUES (1,'Top Honduras',1),
  (2,'Fe y Esperanza',2);
INSERT INTO radio_list_detail VALUES (1,102,1),
  (2,101,1),
  (3,103,1),
  (1,105,2);
INSERT INTO settings VALUES ('setting_key.database_version','1.47.0'),
  ('setting_key.server_timestamp','1764000000');
