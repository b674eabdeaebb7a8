/*
 * A shared set of six short key names, built once by ObjectWrapper.buildOptions.
 */
package unnamed;

//// ObjectWrapper를 이용하여 필드 이름을 부여한다.
public abstract class FieldNames {
    public static final ObjectWrapper keys = ObjectWrapper.buildOptions("s", "e", "o", "nm", "m", "hd");
}
