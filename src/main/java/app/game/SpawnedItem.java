/*
 * Value for a spawned item: its kind, an optional FruitSpec and the time it expires. Equality
 * covers all three fields.
 */
package app.game;

public final class SpawnedItem {
    public final FruitKind kind;
    public final FruitSpec fruit;
    public final long expiresAt;

    public SpawnedItem(FruitKind kind, FruitSpec fruit, long expiresAt) {
        this.kind = kind;
        this.fruit = fruit;
        this.expiresAt = expiresAt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean sameType = other instanceof SpawnedItem;
        if (!sameType) {
            return false;
        }
        SpawnedItem that = (SpawnedItem)other;
        // kind and fruit are compared by identity, not by equals, so two items match only when
        // they share the same instances and the same expiry.
        if (this.kind != that.kind) {
            return false;
        }
        if (this.fruit != that.fruit) {
            return false;
        }
        return this.expiresAt == that.expiresAt;
    }

    @Override
    public int hashCode() {
        // kind is used without a null check, so it must never be null. fruit may be null, and then
        // it adds 0 to the hash.
        int result2 = this.kind.hashCode();
        FruitSpec fruitSpec = this.fruit;
        result2 = (result2 * 31 + (fruitSpec == null ? 0 : fruitSpec.hashCode())) * 31 + Long.hashCode(this.expiresAt);
        return result2;
    }

    @Override
    public String toString() {
        return "SpawnedItem(kind=" + this.kind + ", fruit=" + this.fruit + ", expiresAt=" + this.expiresAt + ')';
    }
}
