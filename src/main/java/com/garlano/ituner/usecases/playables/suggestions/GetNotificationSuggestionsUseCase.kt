package com.garlano.ituner.usecases.playables.suggestions

private const val DEFAULT_SCHEDULE_DELAY_SECONDS = -1

private const val DEFAULT_SUGGESTIONS_JSON =
        "{\n" +
                "    \"schedule_delay\": $DEFAULT_SCHEDULE_DELAY_SECONDS,\n" +
                "    \"pos_1\": \"recent\",\n" +
                "    \"pos_2\": \"recent\",\n" +
                "    \"pos_3\": \"recent\",\n" +
                "    \"pos_4\": \"recent\"\n" +
                "}"
