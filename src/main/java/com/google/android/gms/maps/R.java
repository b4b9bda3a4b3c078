package com.google.android.gms.maps;

public final class R {

    public static final class attr {

        public static final int ambientEnabled = 2130968629;

        public static final int backgroundColor = 2130968655;

        public static final int cameraBearing = 2130968741;

        public static final int cameraMaxZoomPreference = 2130968742;

        public static final int cameraMinZoomPreference = 2130968743;

        public static final int cameraTargetLat = 2130968744;

        public static final int cameraTargetLng = 2130968745;

        public static final int cameraTilt = 2130968746;

        public static final int cameraZoom = 2130968747;

        public static final int latLngBoundsNorthEastLatitude = 2130969248;

        public static final int latLngBoundsNorthEastLongitude = 2130969249;

        public static final int latLngBoundsSouthWestLatitude = 2130969250;

        public static final int latLngBoundsSouthWestLongitude = 2130969251;

        public static final int liteMode = 2130969349;

        public static final int mapColorScheme = 2130969354;

        public static final int mapId = 2130969355;

        public static final int mapType = 2130969356;

        public static final int uiCompass = 2130969891;

        public static final int uiMapToolbar = 2130969892;

        public static final int uiRotateGestures = 2130969893;

        public static final int uiScrollGestures = 2130969894;

        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969895;

        public static final int uiTiltGestures = 2130969896;

        public static final int uiZoomControls = 2130969897;

        public static final int uiZoomGestures = 2130969898;

        public static final int useViewLifecycle = 2130969904;

        public static final int zOrderOnTop = 2130969935;

    }

    public static final class id {

        public static final int dark = 2131296473;

        public static final int follow_system = 2131296550;

        public static final int hybrid = 2131296573;

        public static final int light = 2131296606;

        public static final int none = 2131296702;

        public static final int normal = 2131296703;

        public static final int satellite = 2131296812;

        public static final int terrain = 2131296950;

    }

    public static final class styleable {

        public static final int[] MapAttrs = {
                2130968629,
                2130968655,
                2130968741,
                2130968742,
                2130968743,
                2130968744,
                2130968745,
                2130968746,
                2130968747,
                2130969248,
                2130969249,
                2130969250,
                2130969251,
                2130969349,
                2130969354,
                2130969355,
                2130969356,
                2130969891,
                2130969892,
                2130969893,
                2130969894,
                2130969895,
                2130969896,
                2130969897,
                2130969898,
                2130969904,
                2130969935
        };

        public static final int MapAttrs_ambientEnabled = 0;

        public static final int MapAttrs_backgroundColor = 1;

        public static final int MapAttrs_cameraBearing = 2;

        public static final int MapAttrs_cameraMaxZoomPreference = 3;

        public static final int MapAttrs_cameraMinZoomPreference = 4;

        public static final int MapAttrs_cameraTargetLat = 5;

        public static final int MapAttrs_cameraTargetLng = 6;

        public static final int MapAttrs_cameraTilt = 7;

        public static final int MapAttrs_cameraZoom = 8;

        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;

        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;

        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;

        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;

        public static final int MapAttrs_liteMode = 13;

        public static final int MapAttrs_mapColorScheme = 14;

        public static final int MapAttrs_mapId = 15;

        public static final int MapAttrs_mapType = 16;

        public static final int MapAttrs_uiCompass = 17;

        public static final int MapAttrs_uiMapToolbar = 18;

        public static final int MapAttrs_uiRotateGestures = 19;

        public static final int MapAttrs_uiScrollGestures = 20;

        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 21;

        public static final int MapAttrs_uiTiltGestures = 22;

        public static final int MapAttrs_uiZoomControls = 23;

        public static final int MapAttrs_uiZoomGestures = 24;

        public static final int MapAttrs_useViewLifecycle = 25;

        public static final int MapAttrs_zOrderOnTop = 26;

    }

}
