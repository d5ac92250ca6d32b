package com.garlano.ituner.application.activities

import android.app.Activity

/**
 * Placeholder activity with no logic of its own.
 */
class EditAlarmPlaceholderActivity : Activity()
