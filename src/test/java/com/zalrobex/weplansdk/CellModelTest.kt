package com.zalrobex.weplansdk

import android.app.Application
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CellModelTest {

    private fun assertRoundTrip(json: String, type: CellType) {
        val cell = Cell.fromJsonString(json)!!
        assertEquals(type, cell.type)
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(cell.toJsonString()))
    }

    @Test
    fun eachTechnologysCellRoundTripsThroughItsSerializers() {
        assertRoundTrip("""{"type":1,"timestamp":1700000000000,"connectionStatus":1,
            "identity":{"mcc":214,"mnc":7,"cid":1234,"lac":56,"arfcn":70,"bsic":12,"operatorNameShort":"Op","operatorNameLong":"Operator"},
            "signalStrength":{"dbm":-85,"asuLevel":14,"signalStrength":14,"bitErrorRate":3,"timingAdvance":4}}""", CellType.GSM)
        assertRoundTrip("""{"type":2,"connectionStatus":1,
            "identity":{"basestationId":9,"latitude":100,"longitude":200,"networkId":3,"systemId":4},
            "signalStrength":{"dbm":-90,"asuLevel":10,"cdmadbm":-90,"cdmaEcio":-70,"cdmaLevel":2,"evdoDbm":-95,"evdoEcio":-60,"evdoLevel":3,"evdoSnr":5}}""",
            CellType.CDMA)
        assertRoundTrip("""{"type":3,"connectionStatus":1,
            "identity":{"mcc":214,"mnc":1,"cid":777,"lac":8,"psc":300,"uarfcn":10700},
            "signalStrength":{"dbm":-95,"asuLevel":9,"bitErrorRate":1,"rssi":-93,"rscp":-100,"ecno":-6}}""", CellType.WCDMA)
        assertRoundTrip("""{"type":4,"connectionStatus":1,
            "identity":{"mcc":214,"mnc":3,"ci":123456,"pci":300,"tac":5,"earfcn":1850,"bandwidth":20000,"bands":[3]},
            "signalStrength":{"dbm":-100,"asuLevel":40,"signalStrength":20,"rsrp":-100,"rsrq":-10,"rssnr":12,"cqi":9,"timingAdvance":3,"rssi":-70},
            "secondaryType":5,"secondarySignalStrength":{"dbm":-105,"asuLevel":35,"ssRsrp":-105,"ssRsrq":-11,"ssSinr":15}}""", CellType.LTE)
        assertRoundTrip("""{"type":5,"connectionStatus":1,
            "identity":{"nci":68719476735,"nciString":"68719476735","mcc":214,"mnc":7,"nrArfcn":632628,"pci":501,"tac":99,"bands":[78]},
            "signalStrength":{"dbm":-98,"asuLevel":42,"csiRsrp":-99,"csiRsrq":-12,"csiSinr":18,"ssRsrp":-98,"ssRsrq":-11,"ssSinr":20}}""", CellType.NR)
    }

    @Test
    fun anUnknownCellKeepsOnlyItsTypeAndTheEnvironmentKeepsItsSecondaryCells() {
        val unknown = Cell.fromJsonString("""{"type":0,"identity":{"mcc":1}}""")!!
        assertEquals(CellType.UNKNOWN, unknown.type)
        assertEquals(JsonParser.parseString("""{"type":0}"""), JsonParser.parseString(unknown.toJsonString()))

        val serving = Cell.fromJsonString("""{"type":4,"identity":{"mcc":214,"mnc":3,"ci":1,"pci":2,"tac":3,"earfcn":4,"bandwidth":5}}""")!!
        val neighbour = Cell.fromJsonString("""{"type":1,"identity":{"mcc":214,"mnc":7,"cid":9,"lac":8,"arfcn":7,"bsic":6}}""")!!
        val environment = object : CellEnvironment {
            override val primaryCell = serving
            override fun getSecondaryCellList() = listOf(neighbour)
            override fun getSecondaryNeighbourList() = emptyList<Cell<CellIdentity3, CellSignalStrength>>()
        }
        val read = GsonFactory.createGson().fromJson(environment.toJsonString(), CellEnvironment::class.java)
        assertEquals(1L, read.primaryCell.identity.cellId)
        assertEquals(listOf(CellType.GSM), read.getSecondaryCellList().map { it.type })
        assertEquals(9L, read.getSecondaryCellList().single().identity.cellId)
        assertTrue(read.getSecondaryNeighbourList().isEmpty())
    }

    @Test
    fun neighbouringCellsOfEachSupportedTechnologyRoundTrip() {
        val gson = GsonFactory.createGson()
        listOf(
            """{"type":1,"identity":{"bsic":6,"arfcn":70},"signalStrength":{"rssi":-80}}""",
            """{"type":3,"identity":{"psc":300,"uarfcn":10700},"signalStrength":{"dbm":-90}}""",
            """{"type":4,"identity":{"pci":300,"earfcn":1850},"signalStrength":{"rssi":-70,"rsrp":-100,"rsrq":-10}}""",
            """{"type":5,"identity":{"nrArfcn":632628,"pci":501},"signalStrength":{"ssRsrp":-98,"ssSinr":20}}"""
        ).forEach { json ->
            val cells = gson.fromJson<List<NeighbouringCell<SecondaryIdentity, SecondarySignal>>>("[$json]", NeighbouringCell.listToken.type)
            assertEquals(JsonParser.parseString("[$json]"), gson.toJsonTree(cells, NeighbouringCell.listToken.type))
        }
        // CDMA has no neighbouring-cell form: only its type is kept
        val cdma = NeighbouringCell.create(object : SecondaryIdentity { override val cellType = CellType.CDMA }, null)
        assertEquals(JsonParser.parseString("""{"type":2}"""), gson.toJsonTree(cdma, NeighbouringCell::class.java))
    }

    @Test
    fun aNetworksTransportAndCapabilitiesRoundTrip() {
        val gson = GsonFactory.createGson()
        val json = """{"transport":1,"capabilities":{"linkDownstreamBandwidth":30000,"linkUpstreamBandwidth":12000,"capabilityList":[12,16]}}"""
        val info = gson.fromJson(json, DataConnectivityInfo::class.java)
        assertEquals(Transport.Wifi, info.getTransport())
        assertEquals(listOf(Capability.Internet, Capability.Validated), info.getCapabilities().getCapabilityList())
        assertEquals(JsonParser.parseString(json), gson.toJsonTree(info, DataConnectivityInfo::class.java))
        // an event's stored data connectivity column
        val stored = DataConnectivity.Serializer.fromJsonString(json)!!
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(stored.toJsonString()))
        assertTrue(DataConnectivity.Default.DEFAULT.isEmpty())
    }

    @Test
    fun aServiceStateRoundTripsWithItsNrStateAndNrInfo() {
        val json = """{"duplex_mode":2,"channel":632628,"data_radio":20,"voice_radio":14,"bandwidth_list":[100000,20000],
            "carrier_aggregation":true,"data_coverage":3,"voice_coverage":3,"voice_roaming":0,"data_roaming":3,
            "data_nr_state":3,"nr_frequency_range":2,"data_nr_info":{"nrAvailable":true,"enDcAvailable":true,"dcNrRestricted":false}}"""
        val state = ServiceState.Serializer.fromJsonString(json)!!
        assertEquals(DuplexMode.Tdd, state.getDuplexMode())
        assertEquals(RadioTechnology.RIL_RADIO_TECHNOLOGY_NR, state.getDataRadioTechnology())
        assertEquals(RoamingState.International, state.getDataRoamingState())
        assertEquals(NrState.Connected, state.getNrState())
        assertTrue(state.getNrInfo().isEnDcAvailable)
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(state.toJsonString()))
        // no NR flags known: none are written
        assertTrue(ServiceState.Default.DEFAULT.isEmpty())
        assertTrue(!JsonParser.parseString(ServiceState.Default.DEFAULT.toJsonString()).asJsonObject.has("data_nr_info"))
    }

    @Test
    fun aLocationRoundTripsWithItsClient() {
        val json = """{"latitude":40.4168,"longitude":-3.7038,"elapsedTime":1000,"timestamp":1700000000000,"altitude":650.0,
            "speed":1.5,"accuracy":10.0,"provider":"fused","bearing":90.0,"isValid":true,"client":"gms"}"""
        val location = CellLocation.fromJsonString(json)!!
        assertEquals(LocationClient.Google, location.client)
        assertEquals("40.42,-3.70", location.toLocationString(2))
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(location.toJsonString()))
    }

    @Test
    fun aDeviceSnapshotRoundTripsWithItsCpuFiguresTakenFromItsCores() {
        val json = """{"timestamp":1700000000000,"deviceUpMillis":3600000,
            "memory":{"available":1000,"total":4000,"threshold":200,"low":false},
            "storage":{"total":64000,"free":32000,"available":30000},
            "battery":{"status":2,"temperatureRaw":300,"health":2,"pluggedStatus":2,"percentage":80.5},
            "cpu":{"coreCount":1,"coreList":[{"index":0,"freqMin":300000,"freqMax":2000000,"freqCurrent":1150000,"temp":45000}],
                "overallCpuUsage":50.0,"overallCpuTemp":45.0,"coreFreqMax":2000000,"coreFreqMin":300000},
            "idle":{"light":true,"deep":false},"powerSaverMode":false,"hostAppActive":true,"screenOn":true,"orientation":1,"dataSaver":1}"""
        val device = DeviceSnapshot.Serializer.fromJsonString(json)!!
        assertTrue(device.getBatteryInfo().isCharging())
        assertEquals(PluggedStatus.Usb, device.getBatteryInfo().pluggedStatus)
        assertEquals(ScreenOrientation.Portrait, device.orientation())
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(device.toJsonString()))
    }
}
