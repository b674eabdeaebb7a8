package unnamed;

/* Stand-in for a renamed interface absent from the tree: something with a primary and a secondary action (RunnableTask runs one by mode). */
public interface ActionHost {
    void runPrimaryAction();

    void runSecondaryAction();
}
