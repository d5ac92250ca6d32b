package com.garlano.mytunerlib.cellinfo2

import com.garlano.mytunerlib.session.ApiSession

/** A request for a radio list's detail; RadioListJsonSerializer names its JSON keys through its [session]. */
class ListDetailRequest(val session: ApiSession)
