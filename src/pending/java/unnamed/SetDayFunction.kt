/*
 * Implements setDay: builds a new DateTime from the first argument with its day of month replaced,
 * keeping that argument's timezone.
 */
package unnamed

import java.util.Calendar

object SetDayFunction : ArithmeticFunction() {

    override val name = "setDay"

    override val argumentTypes = listOf(
        FunctionArgument(ValueType2.DATETIME),
        FunctionArgument(ValueType2.INTEGER)
    )

    override val returnType = ValueType2.DATETIME

    override val isPure: Boolean = true

    override fun evaluate(args: List<Any>): Any {
        val date = args[0] as DateTime
        val day = args[1] as Long
        val calendar = DateTimeCalendars.toCalendar(date)
        val maxDaysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Days from 1 to the month's actual length are set as given, e.g. 1..30 for April. A day
        // of -1 sets day 0, which a lenient Calendar rolls to the previous month's last day, and
        // any other value goes to the error reporter.
        if (day !in 1..maxDaysCount) {
            if (day != -1L) {
                ArgumentErrorReporter.throwException(name, args, "Unable to set day "
                    + "$day for date $date.")
            }
            calendar[Calendar.DAY_OF_MONTH] = 0
        } else {
            calendar[Calendar.DAY_OF_MONTH] = day.toInt()
        }
        return DateTime(calendar.timeInMillis, date.getTimezone())
    }
}
