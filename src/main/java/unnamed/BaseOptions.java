/*
 * Holds an option array together with an enabled switch and flags, and supplies a builder preset
 * to enabled with zero flags.
 */
package unnamed;

public abstract class BaseOptions {

	public final boolean enabled;
	public final Option[] options;
	public final int flags;

	public BaseOptions(Option[] options, boolean enabled, int flags) {
		this.options = options;
		// A null options array always forces enabled to false.
		this.enabled = !(options == null) && enabled;
		this.flags = flags;
	}

	public static OptionsBuilder createDefault() {
		OptionsBuilder builder = new OptionsBuilder();
		builder.enabled = true;
		builder.flags = 0;
		return builder;
	}
}
