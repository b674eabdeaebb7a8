package unnamed;

public enum SourceMode {
   SOURCE,
   TRANSFORMED,
   NONE;
}
