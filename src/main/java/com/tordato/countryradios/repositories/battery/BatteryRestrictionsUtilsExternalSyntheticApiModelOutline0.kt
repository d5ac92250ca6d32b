package com.tordato.countryradios.repositories.battery
