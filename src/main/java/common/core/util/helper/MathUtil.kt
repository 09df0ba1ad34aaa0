/*
 * Division through BigDecimal: 1 by 3 gives 0.33, and a zero divisor throws ArithmeticException.
 */
package common.core.util.helper

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtil {
    // Exact decimal division, rounded half up to two places
    fun divide(dividend: Double, divisor: Double): Double =
        BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).toDouble()
}
