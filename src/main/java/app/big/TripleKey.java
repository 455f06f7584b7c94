/*
 * Value key made of three strings, where two keys are equal only when all three fields are equal.
 */
package app.big;

import java.util.Objects;

public class TripleKey {

        public final String first;
        public final String second;
        public final String third;

        public TripleKey(String hash, String address, String fullHash) {
            this.first = hash;
            this.second = address;
            this.third = fullHash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TripleKey) {
                TripleKey that = (TripleKey) obj;
                // equals calls equals on this object's own fields, so they must be non-null, while
                // hashCode uses Objects.hashCode, which accepts nulls.
                return this.first.equals(that.first)
                        && this.second.equals(that.second)
                        && this.third.equals(that.third);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The fields are combined as a polynomial in 83 starting from 5. For example, field
            // hashes 1, 2 and 3 give ((5*83+1)*83+2)*83+3 = 2865993.
            int hash = 5;
            hash = 83 * hash + Objects.hashCode(this.first);
            hash = 83 * hash + Objects.hashCode(this.second);
            hash = 83 * hash + Objects.hashCode(this.third);
            return hash;
        }
    }
