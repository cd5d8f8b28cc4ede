/*
 * Contract for records written to and read from byte arrays at a given offset.
 */
package cmd;

public interface ICmd {
    int WriteToByteArray(byte[] data, int pos);

    int ReadFromByteArray(byte[] data, int pos);
}
