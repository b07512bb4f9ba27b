package common.util.enums;

/**
 * Maps a sound effect mode (1 none, 2 gunshot, 3 suppressor, 4 shutter) to its ordinal 0 to 3.
 */
public class EnumValues
{
	public static int ordinal( int soundEffect )
	{
		// Example: suppressor, mode 3, has ordinal 2.
		return soundEffect - 1;
	}
}
