/*
 * Decodes an ASN.1 sequence of three to seven elements into typed fields and encodes them back in
 * the same order. The constructor walks the elements with a moving index. An optional leading
 * integer comes first. Then come three required elements: an object-identifier sequence, a value
 * source and a choice value. After them come an optional second choice, an optional plain sequence
 * and an optional tagged element holding a wrapped sequence. onValidated rebuilds the sequence
 * from these fields and skips any optional field that is null. The nested ShortSequence keeps a
 * two- or three-element sequence as it is and decodes its third element only when asked.
 */
package unnamed;

public final class AuthenticationSequence extends AbstractAsn1Object {
    public EncodedInteger init;
    public ObjectIdentifierSequence Cardinal;
    public ValueSource getInstance;
    public ChoiceValue configure;
    public ChoiceValue cca_continue;
    EncodedSequence cleanup;
    public SequenceWrapper getSDKVersion;

    /**
     * Any optional element that is absent leaves its field at its default null, which is what
     * onValidated checks for.
     */
    public AuthenticationSequence(final EncodedSequence asn1Sequence) {
        if (asn1Sequence.getInstance() < 3 || asn1Sequence.getInstance() > 7) {
            Failures.throwWithValue(asn1Sequence.getInstance(), "Bad sequence size: ");
            // If throwWithValue ever returns, this still ends construction with a
            // NullPointerException, so an out-of-range size never reaches the parsing below.
            throw null;
        }
        int n = 0;
        // The leading integer is optional
        if (asn1Sequence.getInstance(0) instanceof EncodedInteger) {
            // Index 0 is tested and n is read, which is the same element because n is still 0
            // here.
            this.init = EncodedInteger.configure(asn1Sequence.getInstance(n));
            ++n;
        }
        else {
            this.init = null;
        }
        // The required elements sit at n, n+1 and n+2. With a leading integer and five elements, n
        // is 1, so the object-identifier sequence is at 1, the value source at 2 and the choice at
        // 3.
        final int n2 = n + 1;
        final ValidationCallback element = asn1Sequence.getInstance(n);
        Cardinal =
                (element instanceof ObjectIdentifierSequence) ? ((ObjectIdentifierSequence)element) : ((element != null) ? new ObjectIdentifierSequence(EncodedSequence.configure(element)) : null);
        this.getInstance = ValueSource.Cardinal(asn1Sequence.getInstance(n2));
        int n3 = n + 3;
        this.configure = ChoiceValue.Cardinal(asn1Sequence.getInstance(n + 2));
        // An optional second choice value may follow
        if (n3 < asn1Sequence.getInstance() && (asn1Sequence.getInstance(n3) instanceof FirstChoiceForm
                || asn1Sequence.getInstance(n3) instanceof SecondChoiceForm
                || asn1Sequence.getInstance(n3) instanceof ChoiceValue)) {
            // After the second choice at n+3 is consumed, scanning resumes at n+4. In the
            // five-element example n3 becomes 5, which equals the size, so both checks below are
            // skipped.
            n = n + 4;
            this.cca_continue = ChoiceValue.Cardinal(asn1Sequence.getInstance(n3));
            n3 = n;
        }
        // A plain sequence is taken only when it is not the tagged element. Because the choice
        // test runs first, a choice-form element at this position is never read as cleanup.
        if (n3 < asn1Sequence.getInstance() && !(asn1Sequence.getInstance(n3) instanceof DistributionPointSource)) {
            this.cleanup = EncodedSequence.configure(asn1Sequence.getInstance(n3));
            ++n3;
        }
        // A trailing tagged element carries the wrapped sequence
        if (n3 < asn1Sequence.getInstance() && asn1Sequence.getInstance(n3) instanceof DistributionPointSource) {
            // If the tagged element yields no sequence, getSDKVersion is set to null rather than
            // left untouched.
            final EncodedSequence mt = EncodedSequence.Cardinal((DistributionPointSource)asn1Sequence.getInstance(n3), true);
            SequenceWrapper getSDKVersion;
            if (mt != null) {
                getSDKVersion = new SequenceWrapper(EncodedSequence.configure(mt));
            }
            else {
                getSDKVersion = null;
            }
            this.getSDKVersion = getSDKVersion;
        }
    }

    @Override
    public final EncodedPrimitive onValidated() {
        final ASN1Builder q = new ASN1Builder(7);
        if (this.init != null) {
            q.init(this.init);
        }
        q.init(this.Cardinal);
        q.init(this.getInstance);
        q.init(this.configure);
        if (this.cca_continue != null) {
            q.init(this.cca_continue);
        }
        if (this.cleanup != null) {
            q.init(this.cleanup);
        }
        if (this.getSDKVersion != null) {
            // The wrapped sequence is tagged again here, which mirrors how the constructor
            // unwrapped it from a DistributionPointSource.
            q.init(new DistributionPointValue(this.getSDKVersion));
        }
        return new DefiniteSequence(q);
    }

    public static final class ShortSequence extends AbstractAsn1Object
    {
        private SequenceWrapper configure;
        public EncodedSequence init;

        /**
         * Only two- or three-element sequences are accepted. The sequence is stored as given and
         * nothing is decoded up front.
         */
        public ShortSequence(final EncodedSequence init) {
            if (init.getInstance() < 2 || init.getInstance() > 3) {
                Failures.throwWithValue(init.getInstance(), "Bad sequence size: ");
                throw null;
            }
            this.init = init;
        }

        public final SequenceWrapper getInstance() {
            // The result is cached in configure, so only the first call on a three-element
            // sequence converts element 2. A two-element sequence always returns null.
            if (this.configure == null && this.init.getInstance() == 3) {
                final ValidationCallback instance = this.init.getInstance(2);
                SequenceWrapper configure;
                if (instance instanceof SequenceWrapper) {
                    configure = (SequenceWrapper)instance;
                }
                else if (instance != null) {
                    configure = new SequenceWrapper(EncodedSequence.configure(instance));
                }
                else {
                    configure = null;
                }
                this.configure = configure;
            }
            return this.configure;
        }

        @Override
        public final EncodedPrimitive onValidated() {
            // The original sequence is returned unchanged, so encoding round-trips exactly what
            // was parsed.
            return this.init;
        }
    }
}
