/*
 * JPA entity mapped to the table compression_settings, whose single stored field is the key.
 * AdminTest reads it back through the compression route.
 */
package galsavio.tamjb.Persistence;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Compression settings of the system settings; they hold only their key so far.
 */
@Entity
@Table(name = "compression_settings")
public class CompressionSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1 each new row takes the next value of compression_seq, and initialValue
     * 1 keeps stored keys above zero, as AdminTest checks.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "compression_gen")
    @SequenceGenerator(name = "compression_gen", sequenceName = "compression_seq", allocationSize = 1, initialValue = 1)
    private long id;
}
