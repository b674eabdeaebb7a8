/*
 * SI prefixes from largest to smallest: ordinal grows as magnitude falls, with one (ordinal 10) as
 * the unprefixed unit.
 */
package unnamed;

public enum SiPrefix {
  yotta,
  zetta,
  exa,
  peta,
  tera,
  giga,
  mega,
  kilo,
  hecto,
  deca,
  one,
  deci,
  centi,
  milli,
  micro,
  nano,
  pico,
  femto,
  atto,
  zepto,
  yocto;
}
