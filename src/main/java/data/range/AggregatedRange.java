package data.range;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import layout.store.ComponentUtils;

/**
 * An immutable range over a sorted set of measurable entries.
 *
 * <p>Its bounds are the positions of the first and last entries;
 * it also provides sums and counts of non-negative and negative positions.</p>
 */
public class AggregatedRange
implements Range {
    /**
     * The sum of all non-negative positions, computed lazily.
     */
    private Double positiveSum;

    /**
     * The number of entries with a non-negative position.
     */
    private int positiveCount;

    /**
     * The sum of all negative positions, computed lazily.
     */
    private Double negativeSum;

    /**
     * The number of entries with a negative position.
     */
    private int negativeCount;

    /**
     * The range's entries, sorted.
     */
    private List<Measurable> entries;

    /**
     * Constructs a new empty {@link AggregatedRange} instance.
     */
    public AggregatedRange() {
        this(null);
    }

    /**
     * Constructs a new {@link AggregatedRange} instance.
     *
     * @param rows The entries to copy and sort; may be null.
     */
    public AggregatedRange(Collection<Measurable> rows) {
        // The input is copied, so later changes to the caller's collection do not affect this
        // range.
        entries = rows == null ? new ArrayList<>()
            : new ArrayList<>(rows);
        // Sorting uses Measurable's natural order; the first and last entries then give the
        // bounds.
        Collections.sort(entries);
    }

    /**
     * Gets the lowest of the range.
     *
     * @return The lowest of the range.
     *
     * @see AggregatedRange#getLowerBound()
     */
    public Double getMinimum() {
        return getLowerBound();
    }

    /**
     * Gets the upper of the range.
     *
     * @return The upper of the range.
     *
     * @see AggregatedRange#getUpperBound()
     */
    public Double getMaximum() {
        return getUpperBound();
    }

    /**
     * Gets the number of entries contributing to the range.
     *
     * @return the number of entries contributing to the range
     */
    public int size() {
      return entries.size();
    }

    /**
     * Gets the sum of non-negative positions in the range.
     *
     * @return the sum of non-negative positions in the range.
     */
    public double getPositiveSum() {
      // positiveSum stays null until computed, so this null check is what triggers the first
      // computation.
      if (positiveSum == null) {
        computePositiveStats();
      }

      return positiveSum;
    }

    /**
     * Gets the number of non-negative positions in the range.
     *
     * @return the number of non-negative positions in the range.
     */
    public int getPositiveCount() {
      // The count is filled in together with the sum, so it keys off the sum's null state too.
      if (positiveSum == null) {
        computePositiveStats();
      }

      return positiveCount;
    }

    /**
     * Computes the non-negative stats of this range.
     */
    private void computePositiveStats() {
      double pSum = 0;
      positiveCount = 0;

      if (entries != null) {
        for (Measurable entry : entries) {
          // Zero counts as positive: positions 0 and 2 give count 2 and sum 2.
          if (entry.getPosition() >= 0.) {
            pSum += entry.getPosition();
            positiveCount++;
          }
        }
      }

      // Set last, so a non-null sum means the count is already set.
      this.positiveSum = pSum;
    }

    /**
     * Gets the sum of negative positions in the range.
     *
     * @return the sum of negative positions in the range.
     */
    public double getNegativeSum() {
      if (negativeSum == null) {
        computeNegativeStats();
      }
      return negativeSum;
    }

    /**
     * Gets the number of negative positions in the range.
     *
     * @return the number of negative positions in the range.
     */
    public int getNegativeCount() {
      if (negativeSum == null) {
        computeNegativeStats();
      }
      return negativeCount;
    }

    /**
     * Computes the negative stats of this range.
     */
    private void computeNegativeStats() {
      double nSum = 0;
      negativeCount = 0;
      if (entries != null) {
        for (Measurable entry : entries) {
          // Only strictly negative positions count: -1 and -3 give count 2 and sum -4.
          if (entry.getPosition() < 0.) {
            nSum += entry.getPosition();
            negativeCount++;
          }
        }
      }

      // Set last, so the count is ready once the sum is non-null.
      this.negativeSum = nSum;
    }

    @Override
    public double getLowerBound() {
      // An empty range reports -infinity as its lower bound.
      if (entries != null && entries.size() != 0) {
        return entries.get(0).getPosition();
      } else {
        return Double.NEGATIVE_INFINITY;
      }
    }

    @Override
    public double getUpperBound() {
      // An empty range reports +infinity as its upper bound, so its length is infinite.
      if (entries != null && entries.size() != 0) {
        return entries.get(entries.size() - 1).getPosition();
      } else {
        return Double.POSITIVE_INFINITY;
      }
    }

    @Override
    public double getLength() {
      // A single entry gives length 0; an empty range gives +infinity.
      return getUpperBound() - getLowerBound();
    }

    public boolean contains(Double value) {
        // A null value is never contained. On an empty range every non-null value is contained,
        // because the bounds are infinite.
        return value != null && value >= getLowerBound()
            && value <= getUpperBound();
    }

    /* Unmodifiable. */
    public void setRange(Double min, Double max) {
        // Every mutator throws, so the entries never change after construction.
        throw new UnsupportedOperationException(
            "An aggregated range is immutable");
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Adding listeners throws; no change events ever fire from this range.
        throw new UnsupportedOperationException(
                "An aggregated range is immutable");
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException(
                "An aggregated range is immutable");
    }

    @Override
    public PropertyChangeListener[] getPropertyChangeListeners() {
        // A new empty array, because no listener can ever be registered.
        return new PropertyChangeListener[0];
    }

    @Override
    public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        return new PropertyChangeListener[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AggregatedRange)) {
            return false;
        }

        AggregatedRange nullBounds = (AggregatedRange)o;

        // The stats are compared through their getters, so they are computed on both ranges
        // before comparison.
        if (getNegativeCount() != nullBounds.getNegativeCount()) {
            return false;
        }

        if (getPositiveCount() != nullBounds.getPositiveCount()) {
            return false;
        }

        if (Double.compare(getNegativeSum(), nullBounds.getNegativeSum()) != 0) {
            return false;
        }

        if (!ComponentUtils.equalValues(entries, nullBounds.entries,
              true)) {
            return false;
        }

        if (Double.compare(getPositiveSum(), nullBounds.getPositiveSum()) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int magicConstant = 31;
        int result;

        // Hashes the stats through their getters, so the hash does not depend on whether they
        // were already computed.
        result = Double.valueOf(getPositiveSum()).hashCode();
        result = magicConstant * result + getPositiveCount();
        result = magicConstant * result + Double.valueOf(getNegativeSum()).hashCode();
        result = magicConstant * result + getNegativeCount();
        result = magicConstant * result + (entries != null
            ? entries.hashCode() : 0);

        return result;
    }

    @Override
    public boolean contains(Object containedObj) {
        // A non-Double argument throws ClassCastException.
        return contains((Double)containedObj);
    }

    @Override
    public void setRange(Object min, Object max) {
        // The casts run before the throw, so a non-Double argument fails with ClassCastException
        // instead.
        setRange((Double)min, (Double)max);
    }

    @Override
    public Object getMaximumValue() {
        return getMaximum();
    }

    @Override
    public Object getMinimumValue() {
        return getMinimum();
    }
}
