/*
 * Declares four marker interfaces with no members.
 */
package app.notifications

interface AlarmInjector

interface ReminderInjector

interface WidgetInjector

interface NotificationInjector
