/*
 * Abstract scored rule, identified by id, that tests a RuleContext, resolves target options for it
 * and scores it.
 */
package unnamed;

public abstract class TargetRule extends ScoredRule {
    public abstract boolean accepts(RuleContext reference);

    public abstract TargetOption[] resolve(RuleContext reference);

    public abstract int score(RuleContext reference);

    public TargetRule(int id) {
        super(id);
    }
}
