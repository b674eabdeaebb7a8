/*
 * Resolves elliptic curves by name or OID across a fixed chain of registries: PrimaryCurves,
 * SecondaryCurves, AliasCurves, ExtraCurves, StandardCurves, CustomCurves and FallbackCurves. It
 * stops at the first non-null answer, so a name or OID known to several registries always resolves
 * through the earliest one. Names are keyed through LineSeparator.normalize, except in
 * AliasCurves, which uses LineSeparator.format, and in CustomCurves, which gets the raw name. The
 * instance part is a separate cursor that walks a string segment by segment between dots.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class CurveRegistry {
   /**
    * Cursor state: position is the index where the next segment starts, or -1 once the last
    * segment has been returned.
    */
   public String input;
   public int position;

   public CurveRegistry(String input) {
      this.input = input;
      this.position = 0;
   }

   /**
    * Leaves input null, so input must be assigned before nextToken is called, or indexOf throws
    * NullPointerException.
    */
   public CurveRegistry() {
   }

   // Returns the next dot-separated part of the input, or null once exhausted
   public final String nextToken() {
      if (this.position == -1) {
         return null;
      } else {
         String token = this.input;
         // 46 is the '.' character, and the search starts at the current position.
         int dot = token.indexOf(46, this.position);
         if (dot == -1) {
            token = token.substring(this.position);
            // Trace for input "a.bc": the first call returns "a" and moves position to 2, the
            // second finds no dot, returns "bc" and sets -1, and the third returns null. An empty
            // input gives one empty token, and adjacent dots give empty tokens.
            this.position = -1;
            return token;
         } else {
            token = token.substring(this.position, dot);
            this.position = dot + 1;
            return token;
         }
      }
   }

   /**
    * Stops at the first table that knows the name; later tables are not consulted.
    */
   public static ASN1ObjectIdentifier getOidByName(String name) {
      ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)PrimaryCurves.byName.get(LineSeparator.normalize(name));
      if (oid == null) {
         oid = (ASN1ObjectIdentifier)SecondaryCurves.byName.get(LineSeparator.normalize(name));
      }

      if (oid == null) {
         oid = (ASN1ObjectIdentifier)AliasCurves.byName.get(LineSeparator.format(name));
      }

      if (oid == null) {
         oid = (ASN1ObjectIdentifier)ExtraCurves.byName.get(LineSeparator.normalize(name));
      }

      if (oid == null) {
         oid = (ASN1ObjectIdentifier)StandardCurves.byName.get(LineSeparator.normalize(name));
      }

      if (oid == null) {
         oid = CustomCurves.getOid(name);
      }

      if (oid == null) {
         oid = (ASN1ObjectIdentifier)FallbackCurves.byName.get(LineSeparator.normalize(name));
      }

      // Only when every table misses, and only for the exact, case-sensitive string "curve25519",
      // is Curve25519Ids.CURVE25519 returned; otherwise the result may be null.
      return oid == null && name.equals("curve25519") ? Curve25519Ids.CURVE25519 : oid;
   }

   /**
    * Uses the same table order as getOidByName, with CurveNames as a final fallback, and returns
    * null when no table knows the OID.
    */
   public static String getNameByOid(ASN1ObjectIdentifier oid) {
      String name = (String)PrimaryCurves.names.get(oid);
      if (name == null) {
         name = (String)SecondaryCurves.names.get(oid);
      }

      if (name == null) {
         name = (String)AliasCurves.names.get(oid);
      }

      if (name == null) {
         name = (String)ExtraCurves.names.get(oid);
      }

      if (name == null) {
         name = (String)StandardCurves.names.get(oid);
      }

      if (name == null) {
         name = CustomCurves.getName(oid);
      }

      if (name == null) {
         name = (String)FallbackCurves.names.get(oid);
      }

      if (name == null) {
         name = (String)CurveNames.names.get(oid);
      }

      return name;
   }

   /**
    * Each step asks a table's byOid map for a holder and builds the curve with getCurve; a missing
    * holder or a null curve moves on to the next table. AliasCurves is not consulted here, and
    * CustomCurves is queried through its own getCurve method.
    */
   public static CurveParameters getCurveByOid(ASN1ObjectIdentifier oid) {
      CurveHolder holder = (CurveHolder)PrimaryCurves.byOid.get(oid);
      CurveParameters curve;
      if (holder == null) {
         curve = null;
      } else {
         curve = holder.getCurve();
      }

      if (curve == null) {
         holder = (CurveHolder)SecondaryCurves.byOid.get(oid);
         if (holder == null) {
            curve = null;
         } else {
            curve = holder.getCurve();
         }
      }

      if (curve == null) {
         holder = (CurveHolder)ExtraCurves.byOid.get(oid);
         if (holder == null) {
            curve = null;
         } else {
            curve = holder.getCurve();
         }
      }

      if (curve == null) {
         holder = (CurveHolder)StandardCurves.byOid.get(oid);
         if (holder == null) {
            curve = null;
         } else {
            curve = holder.getCurve();
         }
      }

      if (curve == null) {
         curve = CustomCurves.getCurve(oid);
      }

      if (curve == null) {
         holder = (CurveHolder)FallbackCurves.byOid.get(oid);
         if (holder == null) {
            curve = null;
         } else {
            curve = holder.getCurve();
         }
      }

      return curve;
   }

   /**
    * Within one table, resolves the name to an OID, then asks that OID's holder in the same
    * table's byOid map for the curve, moving to the next table on any miss. For example, a name
    * known only to ExtraCurves misses Primary, Secondary and Alias, then succeeds at ExtraCurves.
    * Unlike getOidByName, there is no curve25519 fallback.
    */
   public static CurveParameters getCurveByName(String name) {
      ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)PrimaryCurves.byName.get(LineSeparator.normalize(name));
      CurveHolder holder;
      CurveParameters curve;
      if (oid == null) {
         curve = null;
      } else {
         holder = (CurveHolder)PrimaryCurves.byOid.get(oid);
         if (holder == null) {
            curve = null;
         } else {
            curve = holder.getCurve();
         }
      }

      if (curve == null) {
         oid = (ASN1ObjectIdentifier)SecondaryCurves.byName.get(LineSeparator.normalize(name));
         if (oid == null) {
            curve = null;
         } else {
            holder = (CurveHolder)SecondaryCurves.byOid.get(oid);
            if (holder == null) {
               curve = null;
            } else {
               curve = holder.getCurve();
            }
         }
      }

      if (curve == null) {
         oid = (ASN1ObjectIdentifier)AliasCurves.byName.get(LineSeparator.format(name));
         if (oid == null) {
            curve = null;
         } else {
            // An alias OID is resolved through SecondaryCurves.byOid, so it gives a curve only
            // when SecondaryCurves holds a holder for it.
            holder = (CurveHolder)SecondaryCurves.byOid.get(oid);
            if (holder == null) {
               curve = null;
            } else {
               curve = holder.getCurve();
            }
         }
      }

      if (curve == null) {
         oid = (ASN1ObjectIdentifier)ExtraCurves.byName.get(LineSeparator.normalize(name));
         if (oid == null) {
            curve = null;
         } else {
            holder = (CurveHolder)ExtraCurves.byOid.get(oid);
            if (holder == null) {
               curve = null;
            } else {
               curve = holder.getCurve();
            }
         }
      }

      if (curve == null) {
         oid = (ASN1ObjectIdentifier)StandardCurves.byName.get(LineSeparator.normalize(name));
         if (oid == null) {
            curve = null;
         } else {
            holder = (CurveHolder)StandardCurves.byOid.get(oid);
            if (holder == null) {
               curve = null;
            } else {
               curve = holder.getCurve();
            }
         }
      }

      if (curve == null) {
         // CustomCurves is keyed by the raw name here, as in getOidByName.
         oid = (ASN1ObjectIdentifier)CustomCurves.byName.get(name);
         if (oid == null) {
            curve = null;
         } else {
            holder = (CurveHolder)CustomCurves.byOid.get(oid);
            if (holder == null) {
               curve = null;
            } else {
               curve = holder.getCurve();
            }
         }
      }

      if (curve == null) {
         oid = (ASN1ObjectIdentifier)FallbackCurves.byName.get(LineSeparator.normalize(name));
         if (oid == null) {
            curve = null;
         } else {
            holder = (CurveHolder)FallbackCurves.byOid.get(oid);
            if (holder == null) {
               curve = null;
            } else {
               curve = holder.getCurve();
            }
         }
      }

      return curve;
   }
}
