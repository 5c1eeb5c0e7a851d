/*
 * Identifies a server by host, namespace and secure flag, with equality and hashing over all three
 * fields; both strings must be non-null before equals or hashCode is called.
 */
package app.sync;

public final class HostInfo {
    public String host;
    public String namespace;
    public boolean secure;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HostInfo that = (HostInfo) o;
        if (this.secure != that.secure || !this.host.equals(that.host)) {
            return false;
        }
        return this.namespace.equals(that.namespace);
    }

    @Override
    public final int hashCode() {
        return this.namespace.hashCode() + ((this.host.hashCode() * 31 + (this.secure ? 1 : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The namespace is left out, so two instances that differ only in namespace print the
        // same.
        return "http" + (this.secure ? "s" : "") + "://" + this.host;
    }
}
