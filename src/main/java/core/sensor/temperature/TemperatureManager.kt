package core.sensor.temperature

// The temperature BatteryActivity reads is that of the app's one battery state
typealias TemperatureManager = lib.device.battery.info.BatteryInfo
