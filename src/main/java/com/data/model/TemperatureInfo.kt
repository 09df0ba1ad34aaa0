package com.data.model

// The battery temperature in degrees Celsius, as one battery broadcast gave it
class TemperatureInfo(val temperature: Double)
