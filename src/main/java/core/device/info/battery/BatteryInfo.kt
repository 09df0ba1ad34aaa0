package core.device.info.battery

// The battery level BatteryActivity shows is the app's one battery state
typealias BatteryInfo = lib.device.battery.info.BatteryInfo
