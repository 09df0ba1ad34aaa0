package common.model.clean.chart.entity

import java.math.BigDecimal

// One point of the clean-record chart: the day's label on the axis, its cleaned bytes, the text above it
data class DayCleanInfo(val date: String, val value: BigDecimal, val label: String)
