/*
 * Extractor for a single still-image format chosen by mode. sniff recognises the file by its
 * leading header bytes, while init, seek and read are forwarded unchanged to a TrackFormat
 * delegate built for the matching image MIME type. A four-byte scratch reader is reused for every
 * header field read during sniffing, and release does nothing in any mode.
 */
package unnamed;

public final class ImageBrandExtractor implements Extractor {
    public final int mode;
    public final ByteReader scratch;
    public final TrackFormat delegate;

    public ImageBrandExtractor(int i) {
        this.mode = i;
        // Mode 1 targets image/heif and mode 2 image/webp. Every other value, 0 included, falls
        // through to image/avif.
        switch (i) {
            case 1:
                // Four bytes is exactly one header field, so each field read refills the whole
                // scratch.
                this.scratch = new ByteReader(4);
                this.delegate = new TrackFormat(-1, -1, "image/heif");
                return;
            case 2:
                this.scratch = new ByteReader(4);
                this.delegate = new TrackFormat(-1, -1, "image/webp");
                return;
            default:
                this.scratch = new ByteReader(4);
                this.delegate = new TrackFormat(-1, -1, "image/avif");
                return;
        }
    }

    private final void clearState() {
    }

    private final void resetBuffer() {
    }

    @Override // unnamed.Extractor
    public final void release() {
        // No mode holds anything to free, so every branch returns at once.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    private final void releaseBuffer() {
    }

    @Override // unnamed.Extractor
    public final void seek(long j, long j2) {
        // Every mode forwards the same positions to the delegate, so the switch does not change
        // seeking.
        switch (this.mode) {
            case 0:
                this.delegate.seek(j, j2);
                return;
            case 1:
                this.delegate.seek(j, j2);
                return;
            default:
                this.delegate.seek(j, j2);
                return;
        }
    }

    @Override // unnamed.Extractor
    public final boolean sniff(ExtractorInput extractorInput) {
        // Mode 0 checks for AVIF, mode 1 for HEIC and any other mode for WebP. Each compares two
        // four-byte fields against fixed constants, and a mismatch on the first returns false
        // without reading the second.
        switch (this.mode) {
            case 0:
                // Skips the box size, then expects an "ftyp" box with the "avif" brand.
                ByteReader avifScratch = this.scratch;
                InputReader avifInput = (InputReader) extractorInput;
                // Skipping bytes 0 to 3 puts the box type at bytes 4 to 7 and the brand at bytes 8
                // to 11 of the input.
                avifInput.skipFully(4, false);
                avifScratch.skip(4);
                avifInput.readFully(avifScratch.data, 0, 4, false);
                // The first comparison fails fast, so input without that box type costs only eight
                // bytes of reading.
                long avifBoxType = avifScratch.readUnsignedInt();
                if (avifBoxType == 1718909296) {
                    avifScratch.skip(4);
                    avifInput.readFully(avifScratch.data, 0, 4, false);
                    if (avifScratch.readUnsignedInt() == 1635150182) {
                        return true;
                    }
                }
                return false;
            case 1:
                // Skips the box size, then expects an "ftyp" box with the "heic" brand.
                ByteReader heifScratch = this.scratch;
                InputReader heifInput = (InputReader) extractorInput;
                heifInput.skipFully(4, false);
                heifScratch.skip(4);
                heifInput.readFully(heifScratch.data, 0, 4, false);
                long heifBoxType = heifScratch.readUnsignedInt();
                // Same layout as the AVIF branch; only the expected brand constant differs.
                if (heifBoxType == 1718909296) {
                    heifScratch.skip(4);
                    heifInput.readFully(heifScratch.data, 0, 4, false);
                    if (heifScratch.readUnsignedInt() == 1751476579) {
                        return true;
                    }
                }
                return false;
            default:
                // Expects a "RIFF" header followed by the "WEBP" form type.
                ByteReader webpScratch = this.scratch;
                webpScratch.skip(4);
                ((InputReader) extractorInput).readFully(webpScratch.data, 0, 4, false);
                // Bytes 0 to 3 are checked first. The next four are skipped unchecked, and bytes 8
                // to 11 must then hold the form type.
                if (webpScratch.readUnsignedInt() != 1380533830) {
                    return false;
                }
                ((InputReader) extractorInput).skipFully(4, false);
                webpScratch.skip(4);
                ((InputReader) extractorInput).readFully(webpScratch.data, 0, 4, false);
                if (webpScratch.readUnsignedInt() == 1464156752) {
                    return true;
                }
                return false;
        }
    }

    @Override // unnamed.Extractor
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) {
        // Reading goes to the delegate unchanged in every mode, and its return code passes
        // straight back to the caller.
        switch (this.mode) {
            case 0:
                return this.delegate.read(extractorInput, positionHolder);
            case 1:
                return this.delegate.read(extractorInput, positionHolder);
            default:
                return this.delegate.read(extractorInput, positionHolder);
        }
    }

    @Override // unnamed.Extractor
    public final void init(ContactInfo contactInfo) {
        switch (this.mode) {
            case 0:
                // The same ContactInfo goes to the delegate in every mode, and this extractor
                // keeps no reference to it.
                this.delegate.init(contactInfo);
                return;
            case 1:
                this.delegate.init(contactInfo);
                return;
            default:
                this.delegate.init(contactInfo);
                return;
        }
    }
}
