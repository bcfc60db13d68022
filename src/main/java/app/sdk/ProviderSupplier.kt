package app.sdk

/**
 * Reports whether the [ServiceContainer] has been started.
 */
class ProviderSupplier(private val container: ServiceContainer) : () -> Boolean {
    /**
     * Reads the flag on every call, so later starts are seen.
     */
    override fun invoke(): Boolean {
        return container.started.get()
    }
}
