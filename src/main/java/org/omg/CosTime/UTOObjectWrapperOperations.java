/*
 * Adds one _vis_ entry point per UTO operation; UTOPOA dispatch calls these so the wrapper chain
 * runs before the servant.
 */
package org.omg.CosTime;

public interface UTOObjectWrapperOperations
	extends UTOOperations
{
	long _vis_time();
	long _vis_inaccuracy();
	short _vis_tdf();
	org.omg.TimeBase.UtcT _vis_utc_time();
	UTO _vis_absolute_time();
	TimeComparison _vis_compare_time( ComparisonType comparison_type,UTO uto);
	TIO _vis_time_to_interval( UTO uto);
	TIO _vis_interval();
}
