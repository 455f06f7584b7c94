/*
 * Holds a row and column pair as a value key. Two instances are equal, and hash alike, exactly
 * when both coordinates match.
 */
package app.table;

class CellIndex
{
    int row;
    int column;

    CellIndex(int row, int column)
    {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        CellIndex index = (CellIndex) obj;
        return row == index.row && column == index.column;
    }

    @Override
    public int hashCode()
    {
        // Example: row 2, column 3 hashes to 31*2+3 = 65.
        int result = row;
        result = 31 * result + column;
        return result;
    }
}
